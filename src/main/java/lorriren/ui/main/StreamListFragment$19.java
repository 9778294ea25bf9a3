/*
 * Opens the notification center through the presenter each time the screen's notification-center
 * click event fires.
 */
package lorriren.ui.main;

import rx.functions.Action1;

class StreamListFragment$19 implements Action1<Void> {
    final StreamListFragment fragment;

    StreamListFragment$19(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void v) {
        fragment.presenter.gotoNotificationCenter();
    }
}
