/*
 * Hands the server's answer on the new cover to the settings activity along with the progress
 * dialog from the update. Both are fixed at construction, so each update builds its own instance.
 */
package lorriren.sharedalbum.setting;

import android.app.ProgressDialog;

import rx.functions.Action1;

/** Tells whether the server took the new cover. */
final class UpdateSuccessAction implements Action1<Boolean> {
    private final SharedAlbumSettingActivity activity;
    private final ProgressDialog progressDialog;

    UpdateSuccessAction(SharedAlbumSettingActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void call(Boolean updated) {
        activity.showUpdateResult(progressDialog, updated);
    }
}
