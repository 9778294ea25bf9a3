package lorriren.ui.feature.settings;

import android.content.DialogInterface;

/** The confirm button of the other settings page's clear-data dialog. */
final class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    private final OtherSettingActivity activity;

    ClearDataConfirmListener(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onClearDataConfirmed(dialog, which);
    }
}
