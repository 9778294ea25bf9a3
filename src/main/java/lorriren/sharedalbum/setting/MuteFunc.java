package lorriren.sharedalbum.setting;

import rx.functions.Action1;

/** Tells the page that the album changed once the switch is stored. */
final class MuteFunc implements Action1<Object> {
    private final SharedAlbumSettingActivity activity;

    MuteFunc(SharedAlbumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object result) {
        activity.refreshPresenter();
    }
}
