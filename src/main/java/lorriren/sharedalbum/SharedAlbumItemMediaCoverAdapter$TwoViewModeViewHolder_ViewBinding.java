/*
 * Binds the two ImageView fields of a TwoViewModeViewHolder to iv_one and iv_two found under
 * source, and clears them on unbind. A missing id makes construction throw, and a second unbind
 * throws IllegalStateException.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedAlbumItemMediaCoverAdapter$TwoViewModeViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedAlbumItemMediaCoverAdapter.TwoViewModeViewHolder target;

    public SharedAlbumItemMediaCoverAdapter$TwoViewModeViewHolder_ViewBinding(SharedAlbumItemMediaCoverAdapter.TwoViewModeViewHolder target, View source) {
        this.target = target;
        target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
        target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    }

    @Override
    public void unbind() {
        // When a replacement is present, PatchProxy.accessDispatch handles the call and this
        // method returns without touching the holder.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8128, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8128, new Class[0], Void.TYPE);
            return;
        }
        SharedAlbumItemMediaCoverAdapter.TwoViewModeViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // From here on the instance holds no holder, so it cannot unbind again.
        this.target = null;
        target.ivOne = null;
        target.ivTwo = null;
    }
}
