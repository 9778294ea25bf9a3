package lorriren.music.feature;

import android.view.View;

/** Hands a tap on the refresh button to the template screen's onRefreshClicked. */
final class RefreshClickListener implements View.OnClickListener {
    private final StoryTempleteScreen screen;

    RefreshClickListener(StoryTempleteScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.onRefreshClicked(v);
    }
}
