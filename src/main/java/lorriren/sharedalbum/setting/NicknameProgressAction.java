/*
 * Maps each nickname typed to the observable from updateNickname, which gets the progress dialog
 * held here.
 */
package lorriren.sharedalbum.setting;

import android.app.ProgressDialog;

import rx.Observable;
import rx.functions.Func1;

/** Sends the nickname entered, with the progress dialog shown. */
final class NicknameProgressAction implements Func1<String, Observable<Object>> {
    private final SharedAlbumSettingActivity activity;
    private final ProgressDialog progressDialog;

    NicknameProgressAction(SharedAlbumSettingActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public Observable<Object> call(String nickname) {
        // The cast fits whatever updateNickname returns to this Func1's Observable<Object> type;
        // generics are erased, so the element type is not checked at run time.
        return (Observable<Object>) activity.updateNickname(progressDialog, nickname);
    }
}
