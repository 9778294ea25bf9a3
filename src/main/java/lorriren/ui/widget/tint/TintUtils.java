package lorriren.ui.widget.tint;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import lorriren.R;

/**
 * The selection marks of the media lists and previews, drawn in the app's accent colour.
 */
public final class TintUtils {

    private TintUtils() {
    }

    /** The check mark of a selected item: the grey check recoloured with the accent colour. */
    public static Bitmap createCheckIcon(Context context) {
        Bitmap grey = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_grey_check);
        Bitmap tinted = Bitmap.createBitmap(grey.getWidth(), grey.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(grey, 0, 0, paint);
        return tinted;
    }

    public static Bitmap createTintedBitmap(Context context) {
        return createCheckIcon(context);
    }

    /** Recolours the shown progress dialog's spinner with the accent colour. */
    public static void tint(ProgressDialog dialog) {
        ProgressBar bar = dialog.findViewById(android.R.id.progress);
        if (bar != null && bar.getIndeterminateDrawable() != null) {
            bar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(dialog.getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN));
        }
    }

    /** The accent check while selected, the empty mark otherwise. */
    public static Drawable getSelectorDrawable(Context context) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected},
                new BitmapDrawable(context.getResources(), createCheckIcon(context)));
        selector.addState(new int[0], ContextCompat.getDrawable(context, R.drawable.media_select_bg));
        return selector;
    }
}
