/*
 * Stores the holder's required image_view as a BlinkImageView. unbind nulls that field and its own
 * holder reference, so a second unbind throws IllegalStateException.
 */
package lorriren.feed.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.feed.R;

public class BlinkMediaViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private BlinkMediaViewHolder holder;

    public BlinkMediaViewHolder_ViewBinding(BlinkMediaViewHolder holder, View source) {
        this.holder = holder;
        // The lookup fails at bind time if image_view is missing or is not a BlinkImageView.
        holder.image = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image'", BlinkImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2180, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2180, new Class[0], Void.TYPE);
            return;
        }
        BlinkMediaViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.image = null;
    }
}
