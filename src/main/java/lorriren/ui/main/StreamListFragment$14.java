/*
 * Reacts to the screen's new-stream event by calling the fragment's newStream, which navigates to
 * stream creation.
 */
package lorriren.ui.main;

import rx.functions.Action1;

class StreamListFragment$14 implements Action1<Void> {
    final StreamListFragment fragment;

    StreamListFragment$14(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void v) {
        fragment.newStream();
    }
}
