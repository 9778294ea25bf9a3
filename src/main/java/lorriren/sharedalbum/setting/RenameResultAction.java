package lorriren.sharedalbum.setting;

import rx.functions.Action1;

/** Shows the album again once the change is stored. */
final class RenameResultAction implements Action1<Object> {
    private final SharedAlbumSettingActivity activity;

    RenameResultAction(SharedAlbumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object result) {
        activity.reloadStreamInfo();
    }
}
