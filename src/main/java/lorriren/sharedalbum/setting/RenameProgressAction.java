/*
 * Maps each album name typed to the observable from updateStreamName, which gets the progress
 * dialog held here.
 */
package lorriren.sharedalbum.setting;

import android.app.ProgressDialog;

import rx.Observable;
import rx.functions.Func1;

/** Sends the album name entered, with the progress dialog shown. */
final class RenameProgressAction implements Func1<String, Observable<Object>> {
    private final SharedAlbumSettingActivity activity;
    private final ProgressDialog progressDialog;

    RenameProgressAction(SharedAlbumSettingActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public Observable<Object> call(String name) {
        // The cast fits whatever updateStreamName returns to Observable<Object>; generics are
        // erased, so the element type is not checked at run time.
        return (Observable<Object>) activity.updateStreamName(progressDialog, name);
    }
}
