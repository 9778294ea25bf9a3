package lorriren.ui.feature.preview;

import rx.functions.Action1;

/** Hands each event of FeedPreviewScreen's overlay to the screen, which hides the bars. */
final class ToolOverlayEventConsumer implements Action1<Object> {
    private final FeedPreviewScreen screen;

    ToolOverlayEventConsumer(FeedPreviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call(Object tag) {
        screen.hideToolOverlay(tag);
    }
}
