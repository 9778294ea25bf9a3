/*
 * Connects the single ImageView of a OneViewModeViewHolder to iv_one in the given view and
 * releases it on unbind; a second unbind throws because the target reference is gone.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedAlbumItemMediaCoverAdapter$OneViewModeViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedAlbumItemMediaCoverAdapter.OneViewModeViewHolder target;

    public SharedAlbumItemMediaCoverAdapter$OneViewModeViewHolder_ViewBinding(SharedAlbumItemMediaCoverAdapter.OneViewModeViewHolder target, View source) {
        this.target = target;
        target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    }

    @Override
    public void unbind() {
        // If PatchProxy reports a replacement registered in changeQuickRedirect, accessDispatch
        // runs it and the clearing below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8122, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8122, new Class[0], Void.TYPE);
            return;
        }
        SharedAlbumItemMediaCoverAdapter.OneViewModeViewHolder target = this.target;
        // A null target means unbind already ran on this instance.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivOne = null;
    }
}
