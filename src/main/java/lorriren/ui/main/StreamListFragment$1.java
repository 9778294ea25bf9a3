/*
 * Post-init callback that first wires the fragment's event connections and then subscribes it to
 * the loader's stream list and pending stream list.
 */
package lorriren.ui.main;

class StreamListFragment$1 implements MainPresenter.OnPostInitListener {
    final StreamListFragment fragment;

    StreamListFragment$1(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPost() {
        fragment.init();

        fragment.observeStreamList();
        fragment.observePendingStreamList();
    }
}
