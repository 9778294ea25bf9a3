/*
 * Rx callback that ignores the emitted item and animates the switcher up to factor 1.
 */
package lorriren.ui.widget;

import rx.functions.Action1;

class ScaleUpAction implements Action1 {
    final ViewScaleSwitcher switcher;

    ScaleUpAction(ViewScaleSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void call(Object o) {
        switcher.scaleUp();
    }
}
