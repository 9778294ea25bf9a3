package lorriren.ui.feature.settings;

import android.content.DialogInterface;

/** The cancel button of the other settings page's clear-data dialog. */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OtherSettingActivity.onClearDataCancelled(dialog, which);
    }
}
