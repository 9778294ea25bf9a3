/*
 * A ScrollView that passes its new vertical scroll offset to one optional listener after the
 * normal scroll handling. The four constructors only hand their arguments to ScrollView.
 */
package lorriren.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppScrollView extends ScrollView {
    /**
     * Static, so one value is shared by every instance; it is passed to the PatchProxy check in
     * onScrollChanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ScrollListener scrollListener;

    public AppScrollView(Context context) {
        super(context);
    }

    public AppScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument ScrollView constructor exists only from API level 21.
     */
    @TargetApi(21)
    public AppScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below, including the listener callback, is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 15486, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 15486, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
            // Only the new top offset t is reported; the horizontal and old offsets are dropped.
            if (scrollListener != null) {
                scrollListener.onScrolled(t);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {

        void onScrolled(int scrollY);
    }
}
