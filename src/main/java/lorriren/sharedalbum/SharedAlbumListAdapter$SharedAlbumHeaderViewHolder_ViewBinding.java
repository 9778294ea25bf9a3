/*
 * Fills the header holder's btnCreate and btnInput fields from the inflated header row, and unbind
 * later clears them and the stored holder so the holder keeps no views.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedAlbumListAdapter$SharedAlbumHeaderViewHolder_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedAlbumListAdapter.SharedAlbumHeaderViewHolder target;

    public SharedAlbumListAdapter$SharedAlbumHeaderViewHolder_ViewBinding(
            SharedAlbumListAdapter.SharedAlbumHeaderViewHolder target,
            View view) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the row or the view is not a
        // LinearLayout; the quoted field name goes into that error message.
        target.btnCreate = Utils.findRequiredViewAsType(view, R.id.btn_create, "field 'btnCreate'", LinearLayout.class);

        target.btnInput = Utils.findRequiredViewAsType(view, R.id.btn_input, "field 'btnInput'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy.isSupport reports a redirect through changeQuickRedirect, the call goes
        // to PatchProxy.accessDispatch and the clearing below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8147, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8147, new Class[0], Void.TYPE);
            return;
        }
        SharedAlbumListAdapter.SharedAlbumHeaderViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnCreate = null;
        target.btnInput = null;
    }
}
