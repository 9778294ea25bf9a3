/*
 * Loader subscriber for key 8193 that pushes each pending feed list to the screen; the fragment
 * keeps this instance so onDestroy can unsubscribe it.
 */
package lorriren.ui.main;

import lorriren.model.data.Feed;

import java.util.List;

import rx.functions.Action1;

class StreamListFragment$6 implements Action1<List<Feed>> {
    final StreamListFragment fragment;

    StreamListFragment$6(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<Feed> pendingStreamList) {
        fragment.screen.setPendingStreamList(pendingStreamList);
    }
}
