/*
 * Handles each stream entry emitted by a successful join by opening that stream through the
 * presenter, using the entry's stream id.
 */
package lorriren.ui.main;

import lorriren.model.data.StreamEntry;

import rx.functions.Action1;

class StreamListFragment$10 implements Action1<StreamEntry> {
    final StreamListFragment fragment;

    StreamListFragment$10(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(StreamEntry streamEntry) {
        fragment.presenter.gotoStream(streamEntry.stream.id);
    }
}
