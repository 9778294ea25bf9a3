/*
 * Attaches and detaches PhotoHeaderViewHolder's pinnedBar field with ButterKnife: the constructor
 * looks it up in the row view, and unbind clears it.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.notify.PinnedBar;

public class PhotoHeaderViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect quickRedirect;
    private PhotoHeaderViewHolder target;

    public PhotoHeaderViewHolder_ViewBinding(PhotoHeaderViewHolder target, View source) {
        this.target = target;

        // Throws if the row has no view with id pinned_bar or that view is not a PinnedBar.
        target.pinnedBar = Utils.findRequiredViewAsType(source, R.id.pinned_bar, "field 'pinnedBar'", PinnedBar.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12394, new Class[0], Void.TYPE);
            return;
        }

        PhotoHeaderViewHolder target = this.target;
        // unbind works once: target is cleared, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pinnedBar = null;
    }
}
