/*
 * Loader subscriber for key 8192 that pushes each emitted stream entry list to the screen;
 * onDestroy unsubscribes this same instance.
 */
package lorriren.ui.main;

import lorriren.model.data.StreamEntry;

import java.util.List;

import rx.functions.Action1;

class StreamListFragment$5 implements Action1<List<StreamEntry>> {
    final StreamListFragment fragment;

    StreamListFragment$5(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<StreamEntry> streamList) {
        fragment.screen.setStreamList(streamList);
    }
}
