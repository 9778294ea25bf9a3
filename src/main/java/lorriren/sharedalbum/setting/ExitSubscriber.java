/*
 * Runs once per confirmation emitted and forwards it, with the context given when built, to the
 * activity's quitStream.
 */
package lorriren.sharedalbum.setting;

import android.content.Context;

import rx.functions.Action1;

/** Leaves the album once the user confirms the exit dialog. */
final class ExitSubscriber implements Action1<Void> {
    private final SharedAlbumSettingActivity activity;
    private final Context context;

    ExitSubscriber(SharedAlbumSettingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void call(Void confirmed) {
        // As a Void, confirmed can only be null; it is passed on as it is.
        activity.quitStream(context, confirmed);
    }
}
