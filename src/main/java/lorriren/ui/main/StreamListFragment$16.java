/*
 * Reacts to the screen's join-stream event by starting the fragment's join flow, which prompts for
 * a link.
 */
package lorriren.ui.main;

import rx.functions.Action1;

class StreamListFragment$16 implements Action1<Void> {
    final StreamListFragment fragment;

    StreamListFragment$16(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void v) {
        fragment.joinStream();
    }
}
