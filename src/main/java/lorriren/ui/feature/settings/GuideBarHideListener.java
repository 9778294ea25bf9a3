package lorriren.ui.feature.settings;

import rx.functions.Action0;

/** Once the failed list's guide bar is hidden, the list's bottom padding follows the select mode again. */
final class GuideBarHideListener implements Action0 {
    private final BackupFailedDetailScreen screen;

    GuideBarHideListener(BackupFailedDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call() {
        screen.updatePadding();
    }
}
