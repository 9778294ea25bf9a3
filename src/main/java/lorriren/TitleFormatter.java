package lorriren;

import android.content.Context;

/** A title for a bar: a missing one shows as empty. */
public final class TitleFormatter {
    private TitleFormatter() {
    }

    public static String format(String title) {
        return title == null ? "" : title.trim();
    }

    public static String format(Context context, int titleRes) {
        return format(context.getString(titleRes));
    }
}
