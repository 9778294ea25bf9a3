/*
 * Holds one screen and one slide pair so that the pair can be shown later, when a Handler or view
 * runs this, through displayPairReverse.
 */
package lorriren.ui.feature.slideshow;

import androidx.core.util.Pair;

import lorriren.model.data.MediaItem;

/** Shows a slide after the screen's delay, stepping backwards. */
class BackwardPairRunnable implements Runnable {
    private final SlideshowScreen screen;
    private final Pair<SlideshowPresenter.Entry, MediaItem> pair;

    BackwardPairRunnable(SlideshowScreen screen, Pair<SlideshowPresenter.Entry, MediaItem> pair) {
        this.screen = screen;
        this.pair = pair;
    }

    @Override
    public void run() {
        // Each run shows the same captured pair again; nothing records that it has already run.
        screen.displayPairReverse(pair);
    }
}
