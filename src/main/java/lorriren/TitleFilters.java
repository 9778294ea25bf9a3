package lorriren;

import android.text.InputFilter;

/** The input rules of the titles users give their stories. */
public final class TitleFilters {
    public static final int MAX_TITLE_LENGTH = 20;

    /** Keeps a title at no more than MAX_TITLE_LENGTH characters. */
    public static final InputFilter titleFilter = new InputFilter.LengthFilter(MAX_TITLE_LENGTH);

    private TitleFilters() {
    }
}
