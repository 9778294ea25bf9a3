package lorriren.ui.widget;

import android.view.View;

import rx.functions.Action0;

/**
 * Runs the caller's cancel action in place of the default close.
 */
final class PayVipDismissListener implements View.OnClickListener {
    private final Action0 action;

    PayVipDismissListener(Action0 action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        VipPayTipView.onPayCancelClick(action, v);
    }
}
