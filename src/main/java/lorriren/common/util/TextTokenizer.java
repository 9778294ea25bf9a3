package lorriren.common.util;

import java.util.ArrayList;

/**
 * Splits a text into its words: each run of letters or digits is one token, and every other
 * character (spaces, punctuation) separates them.
 */
public final class TextTokenizer {
    private static final TextTokenizer INSTANCE = new TextTokenizer();

    public static TextTokenizer getInstance() {
        return INSTANCE;
    }

    private TextTokenizer() {
    }

    /** The tokens of the text in order; none for a null or empty text. */
    public ArrayList<TextToken> tokenize(String text) {
        ArrayList<TextToken> tokens = new ArrayList<>();
        if (text == null) {
            return tokens;
        }
        int start = -1;
        for (int i = 0; i <= text.length(); i++) {
            boolean inWord = i < text.length() && Character.isLetterOrDigit(text.charAt(i));
            if (inWord && start < 0) {
                start = i;
            } else if (!inWord && start >= 0) {
                tokens.add(new TextToken(text.substring(start, i)));
                start = -1;
            }
        }
        return tokens;
    }

    public static final class TextToken {
        public final String text;

        TextToken(String text) {
            this.text = text;
        }
    }
}
