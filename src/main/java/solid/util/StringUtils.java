/*
 * String helpers: joiners that put a separator only between items, a subsequence-style fuzzy
 * match, a length count that gives some characters double weight, and a pick of the first
 * non-empty string. Null handling differs: joinObjects returns "" for null input, while the other
 * joiners, fuzzyContains and getWordLength throw on null input.
 */
package solid.util;

import androidx.annotation.NonNull;
import android.text.TextUtils;

public final class StringUtils {
    public static boolean isEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    /**
     * E.g. {1, 2, 3} with ", " gives "1, 2, 3"; an empty array gives "".
     */
    public static String joinInts(final int[] array, final String separator) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; ++i) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(array[i]);
        }

        return builder.toString();
    }

    public static String joinInts(final Iterable<Integer> iterable, final String separator) {
        final StringBuilder builder = new StringBuilder();
        for (final Integer integer : iterable) {
            // Builder length stands in for "not the first item". This works because every appended
            // number has at least one character.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(integer);
        }

        return builder.toString();
    }

    public static String joinLongs(final long[] array, final String separator) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; ++i) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(array[i]);
        }

        return builder.toString();
    }

    public static String joinLongs(final Iterable<Long> iterable, final String separator) {
        final StringBuilder builder = new StringBuilder();
        // A null element is appended as "null".
        for (final Long long1 : iterable) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(long1);
        }

        return builder.toString();
    }

    @NonNull
    public static String joinStrings(final String separator, final String... strings) {
        final StringBuilder builder = new StringBuilder();
        for (final String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(string);
            }
        }

        return builder.toString();
    }

    public static <T> String joinObjects(final T[] objects, final String separator,
            final Function<T, String> transfromFunction) {
        if (objects == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        // A flag is used instead of builder length because transfromFunction may return empty
        // strings, and each still gets its separator. E.g. items mapped to "" and "x", joined with
        // ",", give ",x".
        boolean firstIteration = true;
        for (final T string : objects) {
            if (!firstIteration) {
                builder.append(separator);
            }
            builder.append(transfromFunction.apply(string));

            firstIteration = false;
        }

        return builder.toString();
    }

    public static <T> String joinObjects(final Iterable<T> objects, final String separator,
            final Function<T, String> transfromFunction) {
        if (objects == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        boolean firstIteration = true;
        for (final T string : objects) {
            if (!firstIteration) {
                builder.append(separator);
            }
            builder.append(transfromFunction.apply(string));

            firstIteration = false;
        }

        return builder.toString();
    }

    /**
     * True when keyword's characters appear in src in order, not necessarily adjacent. E.g. with
     * src "android" and keyword "adr", a is at 0, d at 2 and r at 4, so the result is true. With
     * keyword "da", d is at 2 but no a follows, so the result is false. An empty keyword gives
     * true.
     */
    public static boolean fuzzyContains(final String src, final String keyword) {
        final char[] srcChars = src.toCharArray();
        final char[] keyworkChars = keyword.toCharArray();
        int lastIdx = 0;
        for (final char c : keyworkChars) {
            int i;
            for (i = lastIdx; i < srcChars.length; i++) {
                if (srcChars[i] == c) {
                    lastIdx = i + 1;
                    break;
                }
            }

            // the character was not found after the previous match
            if (lastIdx != i + 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Characters from 0x4e00 up to 0x9ffe count as 2 and all others as 1; e.g. two ASCII letters
     * plus one character in that range give 4.
     */
    public static int getWordLength(final String name) {
        final char[] nameChars = name.toCharArray();
        int size = 0;
        for (int i = 0; i < nameChars.length; i++) {
            if ((nameChars[i] >= 0x4e00) && (nameChars[i] < 0x9fff)) {
                size += 2;
            }
            else {
                size++;
            }
        }
        return size;
    }

    /**
     * Empty strings are skipped as well as nulls. Returns null when all strings are null or empty,
     * or when none are given.
     */
    public static String findFirstNonNull(final String... strings) {
        if (strings == null || strings.length == 0) {
            return null;
        }

        for (final String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
        }

        return null;
    }

    private StringUtils() {
    }
}
