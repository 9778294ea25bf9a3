/*
 * Runs when the cover update completes and calls the activity's static noOpAction hook; one shared
 * instance serves every subscription.
 */
package lorriren.sharedalbum.setting;

import rx.functions.Action0;

/** The end of the cover update. */
final class UpdateCompletedAction implements Action0 {
    static final UpdateCompletedAction INSTANCE = new UpdateCompletedAction();

    @Override
    public void call() {
        SharedAlbumSettingActivity.noOpAction();
    }
}
