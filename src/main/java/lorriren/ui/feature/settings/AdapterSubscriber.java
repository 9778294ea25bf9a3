/*
 * Forwards each emission to the screen's onExitSelectionRequested, passing the value along; as a
 * Void it can only be null.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The backed-up list's request to leave choosing. */
final class AdapterSubscriber implements Action1<Void> {
    private final LocalBackupDoneScreen screen;

    AdapterSubscriber(LocalBackupDoneScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call(Void value) {
        screen.onExitSelectionRequested(value);
    }
}
