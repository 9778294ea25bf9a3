package lorriren;

import android.content.Context;

import lorriren.common.util.ToastUtils;

/** A subscriber of a screen: a failure is shown to the user as a toast with its message. */
public class ActivitySubscriber<T> extends SimpleSubscriber2<T> {
    private final Context context;

    public ActivitySubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ToastUtils.show(context, ErrorMessages.getMessage(context, e));
    }
}
