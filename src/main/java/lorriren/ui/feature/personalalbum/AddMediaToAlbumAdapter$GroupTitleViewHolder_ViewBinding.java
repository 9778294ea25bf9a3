/*
 * Fills the group title holder's single TextView from its inflated view by id, and nulls it on
 * unbind. A missing id makes construction throw.
 */
package lorriren.ui.feature.personalalbum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AddMediaToAlbumAdapter$GroupTitleViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private AddMediaToAlbumAdapter.GroupTitleViewHolder target;

    public AddMediaToAlbumAdapter$GroupTitleViewHolder_ViewBinding(AddMediaToAlbumAdapter.GroupTitleViewHolder target, View source) {
        this.target = target;
        target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12865, new Class[0], Void.TYPE);
        } else {
            AddMediaToAlbumAdapter.GroupTitleViewHolder target = this.target;

            // Guarding on the saved target makes a repeated unbind throw instead of silently doing
            // nothing. Clearing both target and groupTitle releases the title view.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;
            target.groupTitle = null;
        }
    }

}
