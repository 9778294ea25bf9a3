/*
 * Rx callback that ignores the emitted item and animates the switcher down to factor 0.
 */
package lorriren.ui.widget;

import rx.functions.Action1;

class ScaleDownAction implements Action1 {
    final ViewScaleSwitcher switcher;

    ScaleDownAction(ViewScaleSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void call(Object o) {
        switcher.scaleDown();
    }
}
