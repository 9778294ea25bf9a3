/*
 * Holds one screen and one slide pair so that the pair can be shown later, when a Handler or view
 * runs this, through displayPair.
 */
package lorriren.ui.feature.slideshow;

import androidx.core.util.Pair;

import lorriren.model.data.MediaItem;

/** Shows a slide after the screen's delay, stepping forwards. */
class ForwardPairRunnable implements Runnable {
    private final SlideshowScreen screen;
    private final Pair<SlideshowPresenter.Entry, MediaItem> pair;

    ForwardPairRunnable(SlideshowScreen screen, Pair<SlideshowPresenter.Entry, MediaItem> pair) {
        this.screen = screen;
        this.pair = pair;
    }

    @Override
    public void run() {
        // This is the forward counterpart of displayPairReverse; the captured pair is never
        // changed, so repeated runs show the same slide.
        screen.displayPair(pair);
    }
}
