package lorriren.ui.feature.vip;

import android.view.View;

/** Hands a tap on the pay screen's auto-renewal row to the screen's onRenewalClick. */
final class RenewalClickListener implements View.OnClickListener {
    private final PayActivity activity;

    RenewalClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRenewalClick(v);
    }
}
