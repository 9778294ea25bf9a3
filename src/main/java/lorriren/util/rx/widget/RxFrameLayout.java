package lorriren.util.rx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * A FrameLayout that keeps the subscriptions handed to {@link #manage} and ends them when it
 * leaves the window.
 */
public class RxFrameLayout extends FrameLayout {

    private final List<Subscription> subscriptions = new ArrayList<>();

    public RxFrameLayout(Context context) {
        super(context);
    }

    public RxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (Subscription sub : subscriptions) {
            sub.unsubscribe();
        }
        subscriptions.clear();
    }

    public void manage(Subscription sub) {
        subscriptions.add(sub);
    }
}
