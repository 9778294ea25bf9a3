package lorriren.sharedalbum.setting;

import rx.functions.Action1;

/** Reloads the settings page's album on each change of it. */
final class ReloadStreamAction implements Action1<Long> {
    private final SharedAlbumSettingActivity activity;

    ReloadStreamAction(SharedAlbumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long streamId) {
        activity.onStreamChanged(streamId);
    }
}
