package lorriren.sharedalbum.feed;

import com.google.android.material.appbar.AppBarLayout;

/** Hands the app bar's offset to the feed page's header, which fades its cover and members. */
final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final FeedListScreen screen;
    private final float expandedHeight;
    private final float toolbarHeight;

    AppBarOffsetListener(FeedListScreen screen, float expandedHeight, float toolbarHeight) {
        this.screen = screen;
        this.expandedHeight = expandedHeight;
        this.toolbarHeight = toolbarHeight;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        screen.onOffsetChanged(expandedHeight, toolbarHeight, appBarLayout, verticalOffset);
    }
}
