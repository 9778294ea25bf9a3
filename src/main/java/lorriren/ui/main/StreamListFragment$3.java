/*
 * Handles the guide dialog's create-stream event: it opens stream creation and then dismisses the
 * dialog, which makes StreamListFragment$4 drop this subscription.
 */
package lorriren.ui.main;

import lorriren.ui.dialog.StreamGuideDialog;

import rx.functions.Action1;

class StreamListFragment$3 implements Action1<Void> {
    final StreamListFragment fragment;
    final StreamGuideDialog dialog;

    StreamListFragment$3(StreamListFragment fragment, StreamGuideDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void call(Void v) {
        fragment.newStream();
        dialog.dismiss();
    }
}
