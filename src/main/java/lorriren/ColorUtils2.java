package lorriren;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/** Colour arithmetic for toolbars and texts that fade as a page scrolls. */
public final class ColorUtils2 {
    private ColorUtils2() {
    }

    /** The colour ratio of the way from one colour to the other (0 gives from, 1 gives to). */
    public static int blend(int from, int to, float ratio) {
        return ColorUtils.blendARGB(from, to, Math.max(0f, Math.min(1f, ratio)));
    }

    /** The colour with its alpha set to the fraction (0 transparent, 1 opaque). */
    public static int withAlpha(int color, float alpha) {
        return ColorUtils.setAlphaComponent(color, Math.round(255 * Math.max(0f, Math.min(1f, alpha))));
    }

    /** True when light text reads better on this colour than dark text. */
    public static boolean isDark(int color) {
        return ColorUtils.calculateLuminance(color | Color.BLACK) < 0.5;
    }
}
