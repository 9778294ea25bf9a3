/*
 * Receives a pending-list reload that comes straight from the presenter rather than through the
 * loader, and hands the feeds to the screen.
 */
package lorriren.ui.main;

import lorriren.model.data.Feed;

import java.util.List;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.TimeLogger;

class StreamListFragment$7 extends IgnoreErrorSubscriber<List<Feed>> {
    final StreamListFragment fragment;

    StreamListFragment$7(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(List<Feed> streamList) {
        fragment.screen.setPendingStreamList(streamList);

        // Ends the timing begun in loadPendingStreamList; only onNext ends it, so a failed load
        // logs no end.
        TimeLogger.end("loadPendingStreamList");
    }
}
