/*
 * Maps the guide bar's close callback, which takes no arguments, onto
 * BackupFailedDetailScreen.onCloseGuideBar.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action0;

/** Closing the failed list's guide bar. */
final class PayVipCancelListener implements Action0 {
    private final BackupFailedDetailScreen screen;

    PayVipCancelListener(BackupFailedDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call() {
        screen.onCloseGuideBar();
    }
}
