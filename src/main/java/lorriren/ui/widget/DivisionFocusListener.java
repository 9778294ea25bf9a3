package lorriren.ui.widget;

import android.view.View;

/** Focus changes of the hidden input of a {@link DivisionInputView}. */
final class DivisionFocusListener implements View.OnFocusChangeListener {
    private final DivisionInputView view;

    DivisionFocusListener(DivisionInputView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        view.onDivisionFocusChange(v, hasFocus);
    }
}
