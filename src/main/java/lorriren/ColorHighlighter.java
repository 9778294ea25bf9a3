package lorriren;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/** Colours each place a search query occurs in a text (ignoring case), as a list of search results shows it. */
public final class ColorHighlighter {
    private final int color;

    public ColorHighlighter(int color) {
        this.color = color;
    }

    public CharSequence highlight(String text, String query) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query)) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        int length = query.length();
        for (int start = 0; start + length <= text.length(); start++) {
            if (text.regionMatches(true, start, query, 0, length)) {
                result.setSpan(new ForegroundColorSpan(color), start, start + length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += length - 1;
            }
        }
        return result;
    }
}
