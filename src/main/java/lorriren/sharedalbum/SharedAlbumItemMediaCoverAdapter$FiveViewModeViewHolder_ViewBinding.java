/*
 * Wires the five ImageView fields of a FiveViewModeViewHolder to the views with ids iv_one to
 * iv_five under source, and clears them on unbind. All binding happens in the constructor. unbind
 * can succeed once per instance, after which the target reference is null.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedAlbumItemMediaCoverAdapter$FiveViewModeViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedAlbumItemMediaCoverAdapter.FiveViewModeViewHolder target;

    public SharedAlbumItemMediaCoverAdapter$FiveViewModeViewHolder_ViewBinding(SharedAlbumItemMediaCoverAdapter.FiveViewModeViewHolder target, View source) {
        this.target = target;
        // Each lookup throws instead of returning null when its id is missing, so a layout without
        // all five ids cannot be bound.
        target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
        target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
        target.ivThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'ivThree'", ImageView.class);
        target.ivFour = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'ivFour'", ImageView.class);
        target.ivFive = Utils.findRequiredViewAsType(source, R.id.iv_five, "field 'ivFive'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8119, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8119, new Class[0], Void.TYPE);
            return;
        }
        SharedAlbumItemMediaCoverAdapter.FiveViewModeViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first makes any later unbind reach the null check above and throw.
        this.target = null;
        target.ivOne = null;
        target.ivTwo = null;
        target.ivThree = null;
        target.ivFour = null;
        target.ivFive = null;
    }
}
