/*
 * Describes the stream tab: its label, a fixed tag, its icon and a factory for the fragment shown
 * in it. Each call to newFragment builds a new StreamFragment wired to the caller's scroll
 * listener, and match never claims an incoming Intent.
 */
package lorriren.stream.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator2;
import lorriren.TabComponent;
import lorriren.commonutil.AppContext;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.ui.BaseFragment;
import lorriren.stream.R;
import lorriren.stream.StreamFragment;

public class StreamTabComponent implements TabComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9748, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9748, new Class[0], String.class);
        }
        // Reads the tab label through the application that StreamProxy provides via
        // ServiceLocator2. getDisplayName reads the same resource through AppContext instead and
        // ignores its context argument.
        return ServiceLocator2.get(StreamProxy.class).provideApplication().getString(R.string.streams_tab_stream_button);
    }


    @Override
    public String getDisplayName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9749, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9749, new Class[]{Context.class}, String.class);
        }
        return AppContext.get().getString(R.string.streams_tab_stream_button);
    }

    @Override
    public String getTag() {
        // The tag is a fixed string and does not change with the fragment that newFragment
        // creates.
        return "StreamListFragment";
    }

    public boolean match(Intent intent) {
        // Always false, so no Intent selects this tab through match.
        return false;
    }

    @Override
    public Drawable getIcon(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 9750, new Class[]{Context.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 9750, new Class[]{Context.class}, Drawable.class);
        }
        // A selector drawable switches its image with the view's state; the context argument is
        // again unused and AppContext is read instead.
        return AppContext.get().getResources().getDrawable(R.drawable.activity_main_tab_stream_selector);
    }

    @Override
    public BaseFragment newFragment(RecyclerView.OnScrollListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9751, new Class[]{RecyclerView.OnScrollListener.class}, BaseFragment.class)) {
            return (BaseFragment) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9751, new Class[]{RecyclerView.OnScrollListener.class}, BaseFragment.class);
        }
        // A new fragment is built on every call, and the caller's scroll listener is set on it
        // before it is returned.
        StreamFragment streamFragment = new StreamFragment();
        streamFragment.setScrollListener(listener);
        return streamFragment;
    }
}
