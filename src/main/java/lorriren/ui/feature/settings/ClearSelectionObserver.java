/*
 * Turns each Void emission, which carries no data, into a call to
 * NotBackupScreen.onClearSelection.
 */
package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The not-backed-up list's request to leave choosing. */
final class ClearSelectionObserver implements Action1<Void> {
    /**
     * This is the screen whose selection is cleared, and it is held as long as this action is.
     */
    private final NotBackupScreen screen;

    ClearSelectionObserver(NotBackupScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call(Void value) {
        screen.onClearSelection(value);
    }
}
