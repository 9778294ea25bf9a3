package lorriren.ui.widget;

import android.view.View;

/** The cancel button of an {@link ISeeDialog}. */
final class CancelClickListener implements View.OnClickListener {
    private final ISeeDialog dialog;

    CancelClickListener(ISeeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onCancel(v);
    }
}
