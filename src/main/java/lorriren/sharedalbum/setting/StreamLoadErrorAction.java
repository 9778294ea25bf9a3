package lorriren.sharedalbum.setting;

import rx.functions.Action1;

/** Logs a failed load of the settings page's album. */
final class StreamLoadErrorAction implements Action1<Throwable> {
    static final StreamLoadErrorAction INSTANCE = new StreamLoadErrorAction();

    @Override
    public void call(Throwable error) {
        SharedAlbumSettingActivity.logLoadError(error);
    }
}
