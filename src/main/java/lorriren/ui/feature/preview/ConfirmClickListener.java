package lorriren.ui.feature.preview;

import android.view.View;

/** Hands a tap on InputActivity's button to the activity's onConfirmClick. */
final class ConfirmClickListener implements View.OnClickListener {
    private final InputActivity activity;

    ConfirmClickListener(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onConfirmClick(v);
    }
}
