/*
 * Subscriber for the add-friend request. It extends ToastErrorSubscriber and overrides only
 * onNext, which reruns loader key 8193, the pending stream list.
 */
package lorriren.ui.main;

import android.content.Context;

import lorriren.util.rx.observable.ToastErrorSubscriber;

class StreamListFragment$18$1 extends ToastErrorSubscriber<Void> {
    final StreamListFragment$18 parent;

    StreamListFragment$18$1(StreamListFragment$18 o, Context context) {
        super(context);
        parent = o;
    }

    @Override
    public void onNext(Void aVoid) {
        parent.fragment.loader.run(8193);
    }
}
