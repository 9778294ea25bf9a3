/*
 * Hands the cover update's error to the settings activity together with the progress dialog shown
 * during the update. Both are fixed at construction, so each update needs its own instance.
 */
package lorriren.sharedalbum.setting;

import android.app.ProgressDialog;

import rx.functions.Action1;

/** Tells that the cover update failed. */
final class UpdateErrorAction implements Action1<Throwable> {
    private final SharedAlbumSettingActivity activity;
    private final ProgressDialog progressDialog;

    UpdateErrorAction(SharedAlbumSettingActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void call(Throwable error) {
        activity.showUpdateError(progressDialog, error);
    }
}
