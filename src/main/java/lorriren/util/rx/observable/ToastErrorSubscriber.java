package lorriren.util.rx.observable;

import android.content.Context;

import lorriren.util.ErrorDisplay;

import java.lang.ref.WeakReference;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.L;
import solid.util.ToastUtils;

/**
 * Toasts errors and only logs completion; subclasses supply onNext. The context is held weakly, so
 * once it is collected, errors produce no toast.
 */
public abstract class ToastErrorSubscriber<T> extends IgnoreErrorSubscriber<T> {
    private WeakReference<Context> contextRef;

    public ToastErrorSubscriber(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public void onCompleted() {
        if (L.enable()) {
            L.v("Subscriber", "ignore completion");
        }
    }

    public void onError(Throwable e) {
        if (this.contextRef.get() != null) {
            ToastUtils.show(this.contextRef.get(), ErrorDisplay.getHumanString(e));
        }
    }
}
