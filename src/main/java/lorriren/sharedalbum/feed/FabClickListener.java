package lorriren.sharedalbum.feed;

import android.view.View;

/** The add button's tap, handed to the header's click stream. */
final class FabClickListener implements View.OnClickListener {
    private final FeedListScreen screen;

    FabClickListener(FeedListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.publishViewClick(v);
    }
}
