/*
 * Opens the stream whose id the screen's click event emits, leaving navigation to the presenter.
 */
package lorriren.ui.main;

import rx.functions.Action1;

class StreamListFragment$12 implements Action1<Long> {
    final StreamListFragment fragment;

    StreamListFragment$12(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long streamId) {
        fragment.presenter.gotoStream(streamId);
    }
}
