package lorriren;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import rx.Observable;

/**
 * A debugging aid for the photo grid: when enabled, it lays a counter over a container that shows how many
 * times a second the traced view's window is drawn, so that needless redraws show while scrolling.
 */
public class TraceKit {
    private final boolean enabled;

    public TraceKit(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether cells show their media's extra (debug) info: the kit's own switch. */
    public Observable<Boolean> extraMediaInfoSignal() {
        return Observable.just(enabled);
    }

    /** Whether cells show their stream's extra (debug) info: the kit's own switch. */
    public Observable<Boolean> extraStreamInfoSignal() {
        return Observable.just(enabled);
    }

    /** Adds the draw counter of the traced view on top of the container. */
    public void attach(View traced, FrameLayout container) {
        final TextView counter = new TextView(container.getContext());
        counter.setTextColor(Color.WHITE);
        counter.setBackgroundColor(0x99000000);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        container.addView(counter, params);
        final int[] draws = {0};
        traced.getViewTreeObserver().addOnDrawListener(() -> draws[0]++);
        counter.post(new Runnable() {
            @Override
            public void run() {
                counter.setText("draws/s " + draws[0]);
                draws[0] = 0;
                if (counter.isAttachedToWindow()) {
                    counter.postDelayed(this, 1000);
                }
            }
        });
    }
}
