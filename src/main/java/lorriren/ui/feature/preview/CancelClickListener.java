package lorriren.ui.feature.preview;

import android.view.View;

/** Hands a tap on InputActivity's button to the activity's onCancelClick. */
final class CancelClickListener implements View.OnClickListener {
    private final InputActivity activity;

    CancelClickListener(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCancelClick(v);
    }
}
