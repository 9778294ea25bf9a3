/*
 * Fills CreateNewAlbumViewHolder's single coverView field from the source view and nulls it on
 * unbind, which throws if called a second time.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class CreateNewAlbumViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;

    private CreateNewAlbumViewHolder target;

    public CreateNewAlbumViewHolder_ViewBinding(CreateNewAlbumViewHolder target, View source) {
        this.target = target;

        // Throws if the source view has no cover_view, so the create-album layout must define it.
        target.coverView = Utils.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    }

    @Override
    public void unbind() {
        // A PatchProxy redirect takes over unbind entirely when one is present.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12307, new Class[0], Void.TYPE);
            return;
        }
        CreateNewAlbumViewHolder target = this.target;
        // A repeated unbind finds the target already cleared and throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.coverView = null;
        }
    }
}
