/*
 * Handles accept and decline gestures from the pending-stream card stack. Each one shows its own
 * progress dialog, sends confirmStream with the feed's stream id, moves the result to the main
 * thread and hands it to a ProgressDialogSubscriber that owns that dialog. Accepting continues in
 * StreamListFragment$17$1, and declining continues in StreamListFragment$17$2; both reload the
 * pending list. An action other than 1 or 2 does nothing.
 */
package lorriren.ui.main;

import android.app.ProgressDialog;
import android.content.Context;

import lorriren.ui.widget.CardStackView;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class StreamListFragment$17 implements Action1<CardStackView.CardEvent> {
    final StreamListFragment fragment;
    /**
     * Context used for the progress dialogs and the friend prompt; the fragment passes its
     * activity when it wires events in init.
     */
    final Context context;

    StreamListFragment$17(StreamListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void call(final CardStackView.CardEvent info) {
        // 1: accept, 2: decline
        if (info.action == 1) {
            final ProgressDialog dialog = new ProgressDialog(context);

            dialog.show();
            fragment.presenter.confirmStream(info.feed.streamId, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressDialogSubscriber(context, dialog)
                            .next(new StreamListFragment$17$1(this, info)));

        } else if (info.action == 2) {
            final ProgressDialog dialog = new ProgressDialog(context);

            dialog.show();
            fragment.presenter.confirmStream(info.feed.streamId, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressDialogSubscriber(context, dialog)
                            .next(new StreamListFragment$17$2(this)));
        }
    }
}
