package lorriren.ui.feature.preview;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps InputActivity's text within its length limit through the activity's limitInputLength. */
final class LengthInputFilter implements InputFilter {
    private final InputActivity activity;

    LengthInputFilter(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return activity.limitInputLength(source, start, end, dest, dstart, dend);
    }
}
