/*
 * setupView posts this once to the list so the indicators get their first update after layout; it
 * reads controller.listView when it runs, not when it is built.
 */
package app.ui.dialog;

import android.view.View;

public class ListScrollIndicatorRunnable implements Runnable {
    public final AlertController2 controller;
    public final View upIndicator;
    public final View downIndicator;

    public ListScrollIndicatorRunnable(AlertController2 controller, View upIndicator, View downIndicator) {
        this.controller = controller;
        this.upIndicator = upIndicator;
        this.downIndicator = downIndicator;
    }

    @Override
    public void run() {
        AlertController2.updateScrollIndicators(controller.listView, upIndicator, downIndicator);
    }
}
