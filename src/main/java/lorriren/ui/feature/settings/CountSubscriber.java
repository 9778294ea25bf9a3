/*
 * Passes each chosen-media count emitted to it to LocalBackupDoneScreen.onSelectedCountChanged,
 * and keeps no count of its own.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The backed-up list's count of chosen media. */
final class CountSubscriber implements Action1<Integer> {
    private final LocalBackupDoneScreen screen;

    CountSubscriber(LocalBackupDoneScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call(Integer count) {
        screen.onSelectedCountChanged(count);
    }
}
