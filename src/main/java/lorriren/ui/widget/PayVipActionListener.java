package lorriren.ui.widget;

import android.view.View;

import rx.functions.Action0;

/**
 * Runs the tip's action when its action button is tapped.
 */
final class PayVipActionListener implements View.OnClickListener {
    private final Action0 action;

    PayVipActionListener(Action0 action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        VipPayTipView.onPayActionClick(action, v);
    }
}
