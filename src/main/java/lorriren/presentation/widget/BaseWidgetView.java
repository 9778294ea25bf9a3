package lorriren.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A view that listens to streams while it is in a window: what it adds is dropped when it leaves.
 */
public class BaseWidgetView extends FrameLayout {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDetachedFromWindow() {
        subscriptions.clear();
        super.onDetachedFromWindow();
    }
}
