package lorriren.ui.widget;

import android.view.View;

/** Focus changes of the hidden input of a {@link VerifyInputViewTemp}. */
final class EditFocusListener implements View.OnFocusChangeListener {
    private final VerifyInputViewTemp view;

    EditFocusListener(VerifyInputViewTemp view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        view.onEditFocusChanged(v, hasFocus);
    }
}
