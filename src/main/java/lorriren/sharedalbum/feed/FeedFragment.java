package lorriren.sharedalbum.feed;

import io.reactivex.functions.Consumer;

/** A page of feeds that the feed page's header drives: its refresh and its scrolling. */
public interface FeedFragment {
    /** Loads the first page again; the result or the failure goes to the callbacks. */
    void setRefreshCallbacks(Consumer<Object> onSuccess, Consumer<Throwable> onError);

    void scrollToTop();

    boolean canScrollVertically(int direction);
}
