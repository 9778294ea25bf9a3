/*
 * Connects a SelectStreamAdapter.SelectStreamViewHolder to the views inside its row. The
 * constructor finds the name and image views under the source view and stores them in the holder's
 * title and image fields. unbind nulls both fields and the stored target, so a second unbind
 * throws.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SelectStreamAdapter$SelectStreamViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SelectStreamAdapter.SelectStreamViewHolder target;

    public SelectStreamAdapter$SelectStreamViewHolder_ViewBinding(SelectStreamAdapter.SelectStreamViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class; the quoted field name is used only in that error message.
        target.title = Utils.findRequiredViewAsType(source, R.id.name, "field 'title'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a registered replacement for this method, the replacement runs
        // and the clearing below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14857, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14857, new Class[0], Void.TYPE);
            return;
        }
        SelectStreamAdapter.SelectStreamViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.image = null;
    }
}
