package lorriren.ui.feature.vip;

import android.view.View;

/** Hands a tap on the upgrade dialog's cancel button to the dialog's onCancelClicked. */
final class CancelClickListener implements View.OnClickListener {
    private final VipMemberUpgradeDialog dialog;

    CancelClickListener(VipMemberUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onCancelClicked(v);
    }
}
