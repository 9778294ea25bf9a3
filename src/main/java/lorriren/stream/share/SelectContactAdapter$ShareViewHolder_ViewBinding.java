/*
 * Binds the name text and round icon of SelectContactAdapter.ShareViewHolder, which
 * ShareViewHolder.bind then fills for each share row type. unbind clears both fields. As in the
 * other bindings, unbind can run once: the target reference is dropped before the fields are
 * nulled, and any later call throws.
 */
package lorriren.stream.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class SelectContactAdapter$ShareViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SelectContactAdapter.ShareViewHolder target;

    public SelectContactAdapter$ShareViewHolder_ViewBinding(SelectContactAdapter.ShareViewHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The icon view in the item layout must be a RoundedImageView, or this typed lookup throws
        // when the holder is created.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9960, new Class[0], Void.TYPE);
            return;
        }
        SelectContactAdapter.ShareViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.name = null;
        target.icon = null;
    }
}
