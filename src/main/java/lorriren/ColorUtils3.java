package lorriren;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colours of the resources, and the view states that colour lists are keyed by. */
public final class ColorUtils3 {
    public static final int[] stateDisabled = {-android.R.attr.state_enabled};
    public static final int[] stateEnabled = {android.R.attr.state_enabled};

    private ColorUtils3() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
