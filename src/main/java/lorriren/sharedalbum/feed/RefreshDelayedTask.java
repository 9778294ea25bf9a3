/*
 * Holds one screen and, each time it runs, calls that screen's stopRefreshing; it keeps no other
 * state.
 */
package lorriren.sharedalbum.feed;

/** Stops the header's refresh spinner. */
final class RefreshDelayedTask implements Runnable {
    private final FeedListScreen screen;

    RefreshDelayedTask(FeedListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.stopRefreshing();
    }
}
