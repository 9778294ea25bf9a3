/*
 * Connects a TagMosaicVHDelegate.SyncViewHolder to its layout. The constructor looks up the view
 * with id pinned_bar and stores it in the holder's pinnedBar field. unbind releases the holder and
 * that field.
 */
package lorriren.ui.feature.smartalbum;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.notify.PinnedBar;

public class TagMosaicVHDelegate$SyncViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private TagMosaicVHDelegate.SyncViewHolder holder;

    public TagMosaicVHDelegate$SyncViewHolder_ViewBinding(TagMosaicVHDelegate.SyncViewHolder holder, View view) {
        this.holder = holder;
        holder.pinnedBar = Utils.findRequiredViewAsType(view, R.id.pinned_bar, "field 'pinnedBar'", PinnedBar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // When isSupport reports a redirect for this method, the call goes to accessDispatch and
        // the unbinding below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15258, new Class[0], Void.TYPE);
            return;
        }
        TagMosaicVHDelegate.SyncViewHolder holder = this.holder;
        // A second unbind finds holder already null and throws, so each binding can be unbound
        // only once.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.pinnedBar = null;
    }
}
