// Stand-in for the icon-font library's drawable builder (no registry serves it, and its font is not
// in the build): only the members the app calls. An icon is a plain placeholder, a solid disc of the
// given colour and size; no glyph is drawn.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

public class MaterialDrawableBuilder {
    public enum IconValue {
        CAMERA, CELLPHONE, DOWNLOAD, FOLDER_IMAGE, MAGNIFY, MINUS_CIRCLE, MINUS_CIRCLE_OUTLINE,
        PLUS_CIRCLE_OUTLINE, SD
    }

    private final Context context;
    private IconValue icon;
    private int color;
    private int size;

    private MaterialDrawableBuilder(Context context) {
        this.context = context;
    }

    public static MaterialDrawableBuilder with(Context context) {
        return new MaterialDrawableBuilder(context);
    }

    public MaterialDrawableBuilder setIcon(IconValue icon) {
        this.icon = icon;
        return this;
    }

    public MaterialDrawableBuilder setColorResource(int colorRes) {
        color = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public MaterialDrawableBuilder setSizeResource(int sizeRes) {
        size = context.getResources().getDimensionPixelSize(sizeRes);
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(size, size);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
