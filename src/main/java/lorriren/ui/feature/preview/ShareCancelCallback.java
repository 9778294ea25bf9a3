package lorriren.ui.feature.preview;

/** Hands a tap on a FeedPreviewScreen page to the screen, which shows or hides its bars. */
final class ShareCancelCallback implements PhotoPagerAdapter.SelectListener {
    private final FeedPreviewScreen screen;

    ShareCancelCallback(FeedPreviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSelect(int position, int total) {
        screen.toggleToolOverlay(position, total);
    }
}
