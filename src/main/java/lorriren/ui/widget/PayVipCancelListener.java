package lorriren.ui.widget;

import android.view.View;

/**
 * Closes the tip when its cancel button is tapped.
 */
final class PayVipCancelListener implements View.OnClickListener {
    private final VipPayTipView view;

    PayVipCancelListener(VipPayTipView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onDismissClick(v);
    }
}
