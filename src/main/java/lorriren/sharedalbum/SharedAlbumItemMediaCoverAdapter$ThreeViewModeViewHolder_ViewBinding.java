/*
 * Looks up iv_one, iv_two and iv_three under source and stores them on a ThreeViewModeViewHolder.
 * On unbind it nulls those three fields and the reference to the holder. The constructor does all
 * the binding, so unbind must follow it and can succeed only once.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedAlbumItemMediaCoverAdapter$ThreeViewModeViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedAlbumItemMediaCoverAdapter.ThreeViewModeViewHolder target;

    public SharedAlbumItemMediaCoverAdapter$ThreeViewModeViewHolder_ViewBinding(SharedAlbumItemMediaCoverAdapter.ThreeViewModeViewHolder target, View source) {
        this.target = target;
        target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
        target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
        target.ivThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'ivThree'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8125, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8125, new Class[0], Void.TYPE);
            return;
        }
        // Reading the field into a local lets the holder's fields still be cleared after
        // this.target is set to null.
        SharedAlbumItemMediaCoverAdapter.ThreeViewModeViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields makes a repeated call fail at the check above
        // rather than touch an already released holder.
        this.target = null;
        target.ivOne = null;
        target.ivTwo = null;
        target.ivThree = null;
    }
}
