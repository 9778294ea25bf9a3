/*
 * Maps the guide bar's action callback, which takes no arguments, onto
 * BackupFailedDetailScreen.onClickGuideBar.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action0;

/** The failed list's guide bar action. */
final class PayVipActionListener implements Action0 {
    private final BackupFailedDetailScreen screen;

    PayVipActionListener(BackupFailedDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call() {
        screen.onClickGuideBar();
    }
}
