package lorriren.util.rx.observable;

import android.app.ProgressDialog;
import android.content.Context;

import lorriren.util.ErrorDisplay;

import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

import solid.util.L;
import solid.util.ToastUtils;

public class ProgressDialogSubscriber<T> extends Subscriber<T> {
    private static final String TAG = ProgressDialogSubscriber.class.getSimpleName();
    private Action0 completeAction;
    private Action0 errorAction;
    private String failInfo;
    private final ProgressDialog dialog;
    private final Context context;
    private Action1<T> nextAction;
    private String successInfo;
    /**
     * This starts true and only disableDismissOnComplete clears it. It affects onCompleted alone,
     * because onError always tries to dismiss.
     */
    private boolean dismissOnComplete = true;

    public ProgressDialogSubscriber(Context context, ProgressDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public ProgressDialogSubscriber<T> success(int resId) {
        // The string is resolved right away, so the context must be usable when the builder chain
        // runs. fail works the same way.
        this.successInfo = this.context.getString(resId);
        return this;
    }

    public ProgressDialogSubscriber<T> fail(int resId) {
        this.failInfo = this.context.getString(resId);
        return this;
    }

    public ProgressDialogSubscriber<T> complete(Action0 completeAction) {
        this.completeAction = completeAction;
        return this;
    }

    public ProgressDialogSubscriber<T> next(Action1<T> nextAction) {
        this.nextAction = nextAction;
        return this;
    }

    public ProgressDialogSubscriber<T> error(Action0 errorAction) {
        this.errorAction = errorAction;
        return this;
    }

    public ProgressDialogSubscriber<T> disableDismissOnComplete() {
        this.dismissOnComplete = false;
        return this;
    }

    public void onCompleted() {
        if (L.enable()) {
            L.v(TAG, "onCompleted ");
        }
        if (this.dismissOnComplete) {
            this.dialog.dismiss();
        }
        if (this.successInfo != null) {
            ToastUtils.show(this.context, this.successInfo);
        }
        if (this.completeAction != null) {
            this.completeAction.call();
        }
    }

    public void onError(Throwable e) {
        if (L.enable()) {
            L.v(TAG, "onError " + e);
        }
        if (this.errorAction != null) {
            this.errorAction.call();
        }
        // A dismiss failure is logged and swallowed, so the failure toast is still shown.
        try {
            this.dialog.dismiss();
        } catch (Throwable e1) {
            L.w(TAG, "dismiss dialog error: " + e1);
        }
        // When fail(resId) was set, that text goes to ErrorDisplay along with the throwable.
        // Otherwise only the throwable is used.
        if (this.failInfo != null) {
            ToastUtils.show(this.context, ErrorDisplay.getHumanString(e, this.failInfo));
        } else {
            ToastUtils.show(this.context, ErrorDisplay.getHumanString(e));
        }
    }

    public void onNext(T t) {
        if (L.enable()) {
            L.v(TAG, "onNext " + t);
        }
        if (this.nextAction != null) {
            this.nextAction.call(t);
        }
    }
}
