/*
 * Colours every case-insensitive, non-overlapping occurrence of a search string inside a display
 * string with one foreground colour. In createSpan the first argument is the text shown and the
 * second is the string searched for. Each match gets its own ForegroundColorSpan on a
 * SpannableString, and the plain string is returned when nothing matches.
 */
package lorriren.ui.widget.decor;

import androidx.core.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public final class HighlightSpanFactory {

    private final boolean ignoreSpace = false;
    private int color;

    private static Pair<Integer, Integer> indexOf(String source, String pattern, int from) {
        String src = source.substring(from);
        Pair<Integer, Integer> nullResult = null;
        int patlen = pattern.length();
        int srclen = src.length();

        if (patlen <= 0 || patlen + from > source.length()) {
            return nullResult;
        }

        int offset = 0;
        char[] pat = pattern.toCharArray();
        char[] value = src.toCharArray();
        char first = pat[0];

        while (true) {
            int i = src.indexOf(first, offset);
            if (i == -1 || patlen + i > srclen) {
                return nullResult;
            }

            int j = i + 1;
            int k = 1;
            while (k < patlen) {
                if (value[j] == pat[k]) {
                    ++j;
                    ++k;
                } else if (value[j] == ' ') {
                    ++j;
                } else {
                    break;
                }
            }

            if (k == patlen) {
                return Pair.create(i + from, j - i);
            }

            offset = i + 1;
        }
    }

    public HighlightSpanFactory(int color) {
        this.color = color;
    }

    public CharSequence createSpan(String query, String texts) {
        CharSequence result;
        // An empty or null display text yields an empty string, and an empty search string returns
        // the display text without highlights.
        if (TextUtils.isEmpty(query)) {
            query = "";
            result = query;
        } else {
            if (TextUtils.isEmpty(texts)) {
                result = query;
            } else {
                int index = query.toLowerCase().indexOf(texts.toLowerCase());
                if (index >= 0) {
                    SpannableString sp = new SpannableString(query);
                    // Each search restarts just past the previous match: in "Abcab" with "ab",
                    // matches are found at 0 and then 3, colouring ranges 0-2 and 3-5.
                    while (index >= 0) {
                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                        // The span is exclusive on both ends, so text inserted at a match's edge
                        // is not coloured.
                        sp.setSpan(span, index, index + texts.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index = query.toLowerCase().indexOf(texts.toLowerCase(), index + texts.length());
                    }
                    result = sp;
                } else {
                    result = query;
                }
            }
        }

        return result;
    }
}
