package lorriren.common.util;

import android.text.TextUtils;

/**
 * Joining and picking strings where some parts may be missing.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Joins the non-empty parts with the separator; null and "" parts are left out. */
    public static String join(String separator, String[] parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /** The first part that is neither null nor "", or null when there is none. */
    public static String firstNonEmpty(String[] parts) {
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                return part;
            }
        }
        return null;
    }

    /**
     * Whether the query's characters all appear in the text in the same order, not necessarily
     * next to each other: "nyk" matches "newyork". An empty query matches any text.
     */
    public static boolean fuzzyMatch(String text, String query) {
        int at = 0;
        for (int i = 0; i < query.length(); i++) {
            at = text.indexOf(query.charAt(i), at);
            if (at < 0) {
                return false;
            }
            at++;
        }
        return true;
    }
}
