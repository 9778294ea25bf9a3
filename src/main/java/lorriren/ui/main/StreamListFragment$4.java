/*
 * Dismiss listener for the stream guide dialog. It unsubscribes from the dialog's create-stream
 * event, so that event no longer reaches the fragment once the dialog closes.
 */
package lorriren.ui.main;

import android.content.DialogInterface;

import rx.Subscription;

class StreamListFragment$4 implements DialogInterface.OnDismissListener {
    final StreamListFragment fragment;
    final Subscription subscription;

    StreamListFragment$4(StreamListFragment fragment, Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        subscription.unsubscribe();
    }
}
