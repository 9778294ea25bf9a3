package lorriren.sharedalbum.setting;

import android.view.View;

import rx.functions.Action1;

/** Hands a tapped row of the settings page to the page. */
final class ClickAction implements Action1<View> {
    private final SharedAlbumSettingActivity activity;

    ClickAction(SharedAlbumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View view) {
        activity.onViewClicked(view);
    }
}
