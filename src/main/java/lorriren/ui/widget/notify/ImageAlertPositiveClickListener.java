/*
 * Routes a click on the alert's positive button to ImageAlert.dispatchPositive, passing the
 * clicked view unchanged.
 */
package lorriren.ui.widget.notify;

import android.view.View;

/** The alert's positive button. */
final class ImageAlertPositiveClickListener implements View.OnClickListener {
    private final ImageAlert alert;

    ImageAlertPositiveClickListener(ImageAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        alert.dispatchPositive(v);
    }
}
