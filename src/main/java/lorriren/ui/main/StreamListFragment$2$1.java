/*
 * Delayed refresh that asks the loader to update both the stream list and the pending list, and
 * skips the update when the fragment has no loader yet.
 */
package lorriren.ui.main;

class StreamListFragment$2$1 implements Runnable {
    final StreamListFragment$2 parent;

    StreamListFragment$2$1(StreamListFragment$2 o) {
        parent = o;
    }

    @Override
    public void run() {
        if (parent.fragment.loader != null) {
            parent.fragment.loader.update(8192);
            parent.fragment.loader.update(8193);
        }
    }
}
