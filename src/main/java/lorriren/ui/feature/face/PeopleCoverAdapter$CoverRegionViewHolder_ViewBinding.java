/*
 * Looks up the avatar and checkbox image views of one cover-region grid cell by resource id and
 * stores them in the holder's fields. unbind later clears those fields so the holder no longer
 * references its views.
 */
package lorriren.ui.feature.face;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PeopleCoverAdapter$CoverRegionViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private PeopleCoverAdapter.CoverRegionViewHolder target;

    public PeopleCoverAdapter$CoverRegionViewHolder_ViewBinding(PeopleCoverAdapter.CoverRegionViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the quoted field when the avatar id is
        // absent from source or is not an ImageView.
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11616, new Class[0], Void.TYPE);
            return;
        }
        PeopleCoverAdapter.CoverRegionViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarView = null;
        target.checkbox = null;
    }
}
