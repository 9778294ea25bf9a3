/*
 * Fills AlbumPersonalGridViewHolder's four view fields from a source view and clears them again on
 * unbind. The constructor does every lookup at once. unbind can succeed only once per instance,
 * after which the holder's fields are null.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AlbumPersonalGridViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;

    private AlbumPersonalGridViewHolder target;

    public AlbumPersonalGridViewHolder_ViewBinding(AlbumPersonalGridViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing from the source view, and the typed lookups also
        // fail when the view is not of the expected class.
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.coverView = Utils.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    }

    @Override
    public void unbind() {
        // A registered PatchProxy redirect replaces the whole unbind, including the check below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12296, new Class[0], Void.TYPE);
            return;
        }
        AlbumPersonalGridViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is dropped before the fields are nulled, so this binding no longer
            // holds on to the holder.
            this.target = null;

            target.cover = null;
            target.title = null;
            target.rootView = null;
            target.coverView = null;
        }
    }
}
