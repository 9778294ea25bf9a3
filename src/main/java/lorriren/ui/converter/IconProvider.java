/*
 * Builds Material icon drawables for several screens, each with a fixed glyph, a color resource
 * and a size resource. Every provide method passes its three values to getIcon, which runs the
 * MaterialDrawableBuilder chain, so appearance is changed by editing those arguments. The search
 * and member edit icons use grey, the remove indicator red, and the directory icons share the
 * accent color and one size.
 */
package lorriren.ui.converter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import tc.lorriren.R;

public final class IconProvider {
    private Context context;

    public IconProvider(Context context) {
        // Keeping only the application context means the provider does not hold on to an Activity
        // it was created from.
        this.context = context.getApplicationContext();
    }

    public Drawable provideFriendsFilterEditIcon() {
        return getIcon(MaterialDrawableBuilder.IconValue.MAGNIFY,
                R.color.material_grey_500, R.dimen.search_indicator_font_icon_size);
    }

    public Drawable provideAddMemberIcon() {
        return getIcon(MaterialDrawableBuilder.IconValue.PLUS_CIRCLE_OUTLINE,
                R.color.material_grey_500, R.dimen.edit_member_font_icon_size);
    }

    public Drawable provideRemoveMemberIcon() {
        return getIcon(MaterialDrawableBuilder.IconValue.MINUS_CIRCLE_OUTLINE,
                R.color.material_grey_500, R.dimen.edit_member_font_icon_size);
    }

    /**
     * Filled red glyph at its own size, unlike the grey outlined add and remove icons above.
     */
    public Drawable provideRemoveMemberIndicator() {
        return getIcon(MaterialDrawableBuilder.IconValue.MINUS_CIRCLE,
                R.color.material_red_500, R.dimen.remove_indicator_font_icon_size);
    }

    /**
     * The five directory icons differ only in glyph, so a new directory type needs just a new
     * IconValue.
     */
    public Drawable provideCameraDirIcon() {
        return getIcon(MaterialDrawableBuilder.IconValue.CAMERA,
                R.color.accent, R.dimen.dir_font_icon_size);
    }

    public Drawable provideScreenshotDirIcon() {
        return getIcon(MaterialDrawableBuilder.IconValue.FOLDER_IMAGE,
                R.color.accent, R.dimen.dir_font_icon_size);
    }

    public Drawable provideDownloadDirIcon() {
        return getIcon(MaterialDrawableBuilder.IconValue.DOWNLOAD,
                R.color.accent, R.dimen.dir_font_icon_size);
    }

    public Drawable provideInternalDirIcon() {
        return getIcon(MaterialDrawableBuilder.IconValue.CELLPHONE,
                R.color.accent, R.dimen.dir_font_icon_size);
    }

    public Drawable provideExternalDirIcon() {
        return getIcon(MaterialDrawableBuilder.IconValue.SD,
                R.color.accent, R.dimen.dir_font_icon_size);
    }

    /**
     * Returns a new drawable on each call; nothing is cached, so callers own the result.
     */
    private Drawable getIcon(MaterialDrawableBuilder.IconValue iconValue,
                             @ColorRes int colorRes, @DimenRes int sizeRes) {
        return MaterialDrawableBuilder.with(context)
                .setIcon(iconValue)
                .setColorResource(colorRes)
                .setSizeResource(sizeRes)
                .build();
    }
}
