/*
 * Registers the shared-album list as a tab: it supplies a fixed label, a selector icon and a
 * lookup tag, and builds the list fragment with the host's scroll listener attached. It never
 * claims an incoming intent.
 */
package lorriren.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.TabComponent;
import lorriren.commonutil.AppContext;
import lorriren.presentation.ui.BaseFragment;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.SharedAlbumListFragment;

public class SharedAlbumTabComponent implements TabComponent {
    /**
     * When PatchProxy reports a patch for a method through this field, the call is dispatched to
     * it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getName() {
        return "共享";
    }

    @Override
    public Drawable getIcon(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5120, new Class[]{Context.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5120, new Class[]{Context.class}, Drawable.class);
        }
        // The drawable comes from the application context, so the context argument is used only in
        // the patch dispatch.
        return AppContext.get().getResources().getDrawable(R.drawable.activity_main_tab_stream_selector);
    }

    @Override
    public String getDisplayName(Context context) {
        return "共享";
    }

    @Override
    public String getTag() {
        // Equals the fragment's class name.
        return "SharedAlbumListFragment";
    }

    @Override
    public BaseFragment newFragment(RecyclerView.OnScrollListener scrollListener) {
        if (PatchProxy.isSupport(new Object[]{scrollListener}, this, changeQuickRedirect, false, 5121, new Class[]{RecyclerView.OnScrollListener.class}, BaseFragment.class)) {
            return (BaseFragment) PatchProxy.accessDispatch(new Object[]{scrollListener}, this, changeQuickRedirect, false, 5121, new Class[]{RecyclerView.OnScrollListener.class}, BaseFragment.class);
        }
        SharedAlbumListFragment f = new SharedAlbumListFragment();
        // Attaches the host's listener before returning the fragment, so scrolling in the list
        // reaches the caller.
        f.setScrollListener(scrollListener);
        return f;
    }

    public boolean match(Intent intent) {
        // Always false, so no intent is routed to this tab through this component.
        return false;
    }
}
