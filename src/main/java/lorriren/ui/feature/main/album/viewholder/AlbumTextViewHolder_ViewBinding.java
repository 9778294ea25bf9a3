/*
 * Fills AlbumTextViewHolder's title and cover view from a source view and clears those two fields
 * on unbind; a second unbind on the same instance throws.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AlbumTextViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;

    private AlbumTextViewHolder target;

    public AlbumTextViewHolder_ViewBinding(AlbumTextViewHolder target, View source) {
        this.target = target;

        // Both lookups throw when an ID is absent from the source, so the text layout must define
        // both title and cover_view.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.coverView = Utils.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    }

    @Override
    public void unbind() {
        // When PatchProxy has a redirect, unbind is handled there and the fields below stay as
        // they are.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12304, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12304, new Class[0], Void.TYPE);
            return;
        }
        AlbumTextViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields so any later unbind reaches the exception above.
            this.target = null;

            target.title = null;
            target.coverView = null;
        }
    }
}
