package lorriren.common.util;

import android.text.SpannableStringBuilder;

/**
 * Composes styled text from pieces in the order they are appended; each piece keeps its spans.
 */
public class SpannableBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public SpannableBuilder append(CharSequence sequence) {
        text.append(sequence);
        return this;
    }

    public CharSequence build() {
        return new SpannableStringBuilder(text);
    }
}
