package lorriren.sharedalbum.setting;

import rx.functions.Action0;

/** The end of the settings page's album load. */
final class StreamLoadCompletedAction implements Action0 {
    static final StreamLoadCompletedAction INSTANCE = new StreamLoadCompletedAction();

    @Override
    public void call() {
        SharedAlbumSettingActivity.noOpCompletion();
    }
}
