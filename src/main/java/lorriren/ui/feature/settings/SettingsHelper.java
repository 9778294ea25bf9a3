package lorriren.ui.feature.settings;

import lorriren.AccountManager;

import rx.Observable;

/**
 * The backup detail page keeps one; the page calls none of its members. The main screen hears
 * through it of each change of the backup switch.
 */
public final class SettingsHelper {

    /** Each later change of the backup switch. */
    public Observable<Void> observeChanges() {
        return AccountManager.getSessionModel().syncEnabledChanges().map(enabled -> (Void) null);
    }

    /** The screen has shown the change; no state is kept between changes, so nothing is left to clear. */
    public void markHandled() {
    }
}
