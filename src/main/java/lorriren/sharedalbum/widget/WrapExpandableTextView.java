/*
 * Extends the library's expandable text view so that another object can observe the window insets
 * passed to it. fitSystemWindows hands the insets rect to the registered listener, if there is
 * one, and then returns the result of the inherited handling unchanged.
 */
package lorriren.sharedalbum.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WrapExpandableTextView extends ExpandableTextView {
    public static ChangeQuickRedirect patchRedirect;
    private OnFitSystemWindowsListener fitSystemWindowsListener;

    public WrapExpandableTextView(Context context) {
        super(context);
    }

    public WrapExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept: a new one replaces the previous one, and null stops
     * notifications.
     */
    public void setOnFitSystemWindowsListener(OnFitSystemWindowsListener listener) {
        this.fitSystemWindowsListener = listener;
    }

    @Override public boolean fitSystemWindows(Rect insets) {
        if (PatchProxy.isSupport(new Object[]{insets}, this, patchRedirect, false, 9067, new Class[]{Rect.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{insets}, this, patchRedirect, false, 9067, new Class[]{Rect.class}, Boolean.TYPE);
        }
        // The listener runs before the default handling, so it sees the insets before the
        // superclass acts on them.
        if (fitSystemWindowsListener != null) {
            fitSystemWindowsListener.onFitSystemWindows(insets);
        }
        return super.fitSystemWindows(insets);
    }

    public interface OnFitSystemWindowsListener {
        void onFitSystemWindows(Rect insets);
    }
}
