/*
 * Fills the footer row holder's name, icon and clickable-layout fields from its inflated view by
 * id, and nulls them on unbind. Every id is required, so a layout missing one makes construction
 * throw.
 */
package lorriren.ui.feature.personalalbum;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AddMediaToAlbumAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private AddMediaToAlbumAdapter.FooterViewHolder target;

    public AddMediaToAlbumAdapter$FooterViewHolder_ViewBinding(AddMediaToAlbumAdapter.FooterViewHolder target, View source) {
        this.target = target;
        // albumLayout is looked up as a plain View because the holder declares it as View, so no
        // type check is needed for it.
        target.albumLayout = Utils.findRequiredView(source, R.id.profile_album, "field 'albumLayout'");
        target.albumName = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'albumName'", TextView.class);
        target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12863, new Class[0], Void.TYPE);
        } else {
            AddMediaToAlbumAdapter.FooterViewHolder target = this.target;
            // A second unbind throws because target was already cleared. Each field is nulled so
            // the holder stops pointing at the detached footer views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.albumLayout = null;
            target.albumName = null;
            target.albumImage = null;
        }
    }
}
