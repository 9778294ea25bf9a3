package lorriren.sharedalbum.setting;

import rx.functions.Action1;

/** Closes the settings page once the user has left the album. */
final class QuitFunc implements Action1<Object> {
    private final SharedAlbumSettingActivity activity;

    QuitFunc(SharedAlbumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object result) {
        activity.finish();
    }
}
