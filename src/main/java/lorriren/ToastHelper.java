package lorriren;

import android.content.Context;

import lorriren.common.util.ToastUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Toasts that the sign-in screens chain with their next step: each shows its message on the main thread when
 * subscribed to, then emits the message once and completes.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static Observable<CharSequence> show(Context context, CharSequence message) {
        return Observable.fromCallable(() -> {
            ToastUtils.show(context, message);
            return message;
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CharSequence> show(Context context, int resId) {
        return show(context, context.getString(resId));
    }

    public static Observable<CharSequence> showError(Context context, CharSequence message) {
        return show(context, message);
    }

    public static Observable<CharSequence> showAlert(Context context, CharSequence message) {
        return show(context, message);
    }

    public static Observable<CharSequence> showAlert(Context context, int resId) {
        return show(context, resId);
    }
}
