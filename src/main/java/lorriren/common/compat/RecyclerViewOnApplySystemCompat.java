/*
 * Lets other code see the insets a RecyclerView receives through the legacy fitSystemWindows call.
 * A single listener, set through the setter, is given the insets first, and only then does the
 * normal RecyclerView handling run, so the listener sees the values before the superclass acts on
 * them.
 */
package lorriren.common.compat;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that reports the system window insets to a listener before applying them.
 */
public class RecyclerViewOnApplySystemCompat extends RecyclerView {

    private OnFitSystemWindowsListener fitSystemWindowsListener;

    public RecyclerViewOnApplySystemCompat(Context context) {
        super(context);
    }

    public RecyclerViewOnApplySystemCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewOnApplySystemCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFitSystemWindowsListener(OnFitSystemWindowsListener listener) {
        // A new listener replaces the previous one, and passing null stops the callbacks.
        this.fitSystemWindowsListener = listener;
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        if (fitSystemWindowsListener != null) {
            fitSystemWindowsListener.onFitSystemWindows(insets);
        }
        // The result is always the superclass's own, so the listener has no say in whether the
        // insets count as consumed.
        return super.fitSystemWindows(insets);
    }

    public interface OnFitSystemWindowsListener {
        void onFitSystemWindows(Rect insets);
    }
}
