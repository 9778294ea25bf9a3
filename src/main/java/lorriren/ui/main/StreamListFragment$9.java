/*
 * Completion callback for the join flow that takes no action of its own when the join finishes.
 */
package lorriren.ui.main;

import rx.functions.Action0;

class StreamListFragment$9 implements Action0 {
    final StreamListFragment fragment;

    StreamListFragment$9(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
    }
}
