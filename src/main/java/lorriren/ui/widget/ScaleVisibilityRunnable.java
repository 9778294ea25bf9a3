/*
 * Posted when a scale starts, it makes both children visible on a later main-loop pass, so both
 * can draw during the transition.
 */
package lorriren.ui.widget;

import android.view.View;

class ScaleVisibilityRunnable implements Runnable {
    final ViewScaleSwitcher switcher;
    final View first;
    final View second;

    ScaleVisibilityRunnable(ViewScaleSwitcher switcher, View first, View second) {
        this.switcher = switcher;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.VISIBLE);
    }
}
