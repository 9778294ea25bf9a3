/*
 * Post-init callback from onResume that schedules a refresh of both lists half a second later on
 * the fragment's handler.
 */
package lorriren.ui.main;

class StreamListFragment$2 implements MainPresenter.OnPostInitListener {
    final StreamListFragment fragment;

    StreamListFragment$2(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPost() {
        fragment.handler.postDelayed(new StreamListFragment$2$1(this), 500L);
    }
}
