package lorriren.ui.widget;

import android.view.View;

/** The action button of an {@link ISeeDialog}. */
final class ActionClickListener implements View.OnClickListener {
    private final ISeeDialog dialog;

    ActionClickListener(ISeeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onAction(v);
    }
}
