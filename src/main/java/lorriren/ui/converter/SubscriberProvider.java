/*
 * Creates ProgressDialogSubscriber instances tied to a given progress dialog for stream
 * operations, each configured with a failure message. The forward and add subscribers also pick a
 * toast from the result's existCount and failCount, covering four cases: nothing skipped, some
 * already present, some failed, or both. The feed subscribers use fixed messages or none at all.
 */
package lorriren.ui.converter;

import android.app.ProgressDialog;
import android.content.Context;

import lorriren.model.api.response.NStream;
import lorriren.ui.data.StreamAddMediaResult;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import rx.functions.Action1;

import solid.util.ToastUtils;

import tc.lorriren.R;

public final class SubscriberProvider {

    /**
     * Stored exactly as passed and used by the anonymous handlers below to show toasts and format
     * messages.
     */
    Context context;

    public SubscriberProvider(Context context) {
        this.context = context;
    }

    public  ProgressDialogSubscriber<StreamAddMediaResult> provideForwardStreamMediaSubscriber(
            ProgressDialog progressDialog) {
        return new ProgressDialogSubscriber<StreamAddMediaResult>(context, progressDialog)
                .fail(R.string.forward_fail)
                .next(new Action1<StreamAddMediaResult>() {
                    @Override
                    public void call(StreamAddMediaResult result) {
                        // Both counts zero means every item was forwarded; for existCount 2 and
                        // failCount 0 the exist_part message is filled with 2, and when both
                        // counts are positive both numbers go into one message.
                        if (result.existCount == 0 && result.failCount == 0) {
                            ToastUtils.show(context, R.string.forward_success);
                        } else if (result.existCount > 0 && result.failCount == 0) {
                            ToastUtils.show(context, context.getString(R.string.forward_success_exist_part, result.existCount));
                        } else if (result.existCount == 0 && result.failCount > 0) {
                            ToastUtils.show(context, context.getString(R.string.forward_success_fail_part, result.failCount));
                        } else {
                            ToastUtils.show(context, context.getString(R.string.forward_success_exist_and_fail_part, result.existCount, result.failCount));
                        }
                    }
                });
    }

    public  ProgressDialogSubscriber<StreamAddMediaResult> provideAddMediaSubscriber(
            ProgressDialog progressDialog) {
        return new ProgressDialogSubscriber<StreamAddMediaResult>(context, progressDialog)
                .fail(R.string.add_fail)
                .next(new Action1<StreamAddMediaResult>() {
                    @Override
                    public void call(StreamAddMediaResult result) {
                        // Same four-way choice as for forwarding, using the add_* strings instead.
                        if (result.existCount == 0 && result.failCount == 0) {
                            ToastUtils.show(context, R.string.add_success);
                        } else if (result.existCount > 0 && result.failCount == 0) {
                            ToastUtils.show(context, context.getString(R.string.add_success_exist_part, result.existCount));
                        } else if (result.existCount == 0 && result.failCount > 0) {
                            ToastUtils.show(context, context.getString(R.string.add_success_fail_part, result.failCount));
                        } else {
                            ToastUtils.show(context, context.getString(R.string.add_success_exist_and_fail_part, result.existCount, result.failCount));
                        }
                    }
                });
    }

    public  ProgressDialogSubscriber<NStream> provideCreateFeedSubscriber(
            ProgressDialog progressDialog) {
        // Only a fixed failure and a fixed success message are set; the emitted stream is not
        // inspected.
        return new ProgressDialogSubscriber<NStream>(context, progressDialog)
                .fail(R.string.create_fail).success(R.string.create_success);
    }

    public  ProgressDialogSubscriber<NStream> provideShareStreamSubscriber(
            ProgressDialog progressDialog) {
        // No messages are configured, so only ProgressDialogSubscriber's own behaviour applies.
        return new ProgressDialogSubscriber<>(context, progressDialog);
    }
}
