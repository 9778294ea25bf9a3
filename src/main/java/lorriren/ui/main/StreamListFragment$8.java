/*
 * Error callback for the join flow that calls joinStream again, reopening the join prompt so the
 * user can retry.
 */
package lorriren.ui.main;

import rx.functions.Action0;

class StreamListFragment$8 implements Action0 {
    final StreamListFragment fragment;

    StreamListFragment$8(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.joinStream();
    }
}
