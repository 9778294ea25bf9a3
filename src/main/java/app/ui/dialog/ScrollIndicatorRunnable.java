/*
 * setupView posts this to the scroll view when a message is shown, so the arrows reflect whether
 * the message can scroll once it has been laid out.
 */
package app.ui.dialog;

import android.view.View;

public class ScrollIndicatorRunnable implements Runnable {
    public final AlertController2 controller;
    public final View upIndicator;
    public final View downIndicator;

    public ScrollIndicatorRunnable(AlertController2 controller, View upIndicator, View downIndicator) {
        this.controller = controller;
        this.upIndicator = upIndicator;
        this.downIndicator = downIndicator;
    }

    @Override
    public void run() {
        AlertController2.updateScrollIndicators(controller.scrollView, upIndicator, downIndicator);
    }
}
