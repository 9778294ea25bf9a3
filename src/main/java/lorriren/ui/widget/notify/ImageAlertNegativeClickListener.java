/*
 * Routes a click on the alert's negative button to ImageAlert.dispatchNegative, passing the
 * clicked view unchanged.
 */
package lorriren.ui.widget.notify;

import android.view.View;

/** The alert's negative button. */
final class ImageAlertNegativeClickListener implements View.OnClickListener {
    private final ImageAlert alert;

    ImageAlertNegativeClickListener(ImageAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        alert.dispatchNegative(v);
    }
}
