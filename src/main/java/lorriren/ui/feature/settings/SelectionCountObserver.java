/*
 * Passes each emitted count of chosen media straight to the screen's onSelectionCountChanged and
 * holds nothing but the screen.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The not-backed-up list's count of chosen media. */
final class SelectionCountObserver implements Action1<Integer> {
    private final NotBackupScreen screen;

    SelectionCountObserver(NotBackupScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call(Integer count) {
        // The count stays boxed, so a null reaches the screen as is.
        screen.onSelectionCountChanged(count);
    }
}
