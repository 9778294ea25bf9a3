/*
 * Looks up the five views of an album row by id in the holder's inflated layout and stores them on
 * the holder's fields, then clears them all on unbind. Each lookup is required, so the constructor
 * throws if the layout lacks any of the listed ids. unbind may run only once per binding.
 */
package lorriren.ui.feature.personalalbum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AddMediaToAlbumAdapter$AlbumItemViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private AddMediaToAlbumAdapter.AlbumItemViewHolder target;

    public AddMediaToAlbumAdapter$AlbumItemViewHolder_ViewBinding(AddMediaToAlbumAdapter.AlbumItemViewHolder target, View source) {
        this.target = target;
        // Each call also checks that the view found has the given class, so a layout that uses a
        // different widget type for an id fails here rather than later.
        target.albumLayout = Utils.findRequiredViewAsType(source, R.id.album_layout, "field 'albumLayout'", ViewGroup.class);
        target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", ImageView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
        target.albumName = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'albumName'", TextView.class);
        target.albumInfo = Utils.findRequiredViewAsType(source, R.id.album_info, "field 'albumInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy reports that a patch registered in patchRedirect handles this method,
        // the patch runs instead of the clearing below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12859, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12859, new Class[0], Void.TYPE);
        } else {
            AddMediaToAlbumAdapter.AlbumItemViewHolder target = this.target;
            // target is nulled on the first call, so a second unbind throws. Nulling the holder's
            // fields drops its references to the row's views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.albumLayout = null;
            target.albumImage = null;
            target.arrow = null;
            target.albumName = null;
            target.albumInfo = null;
        }
    }
}
