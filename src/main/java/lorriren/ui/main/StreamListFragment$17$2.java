/*
 * Runs after a stream decline succeeds and reloads the pending stream list; unlike the accept
 * path, it offers no friendship.
 */
package lorriren.ui.main;

import rx.functions.Action1;

class StreamListFragment$17$2 implements Action1<Void> {
    final StreamListFragment$17 parent;

    StreamListFragment$17$2(StreamListFragment$17 o) {
        parent = o;
    }

    @Override
    public void call(Void ret) {
        parent.fragment.loadPendingStreamList();
    }
}
