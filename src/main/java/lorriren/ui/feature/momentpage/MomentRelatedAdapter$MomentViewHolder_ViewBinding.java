/*
 * Binds the three views of a related-moment row into the fields of MomentViewHolder and clears
 * them again later. The constructor looks each view up by id under the given source view and casts
 * it. A missing or mistyped view makes the lookup throw. Once bound, unbind may be called only
 * once; a second call throws.
 */
package lorriren.ui.feature.momentpage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.RatioRoundedImageView;

public class MomentRelatedAdapter$MomentViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MomentRelatedAdapter.MomentViewHolder target;

    public MomentRelatedAdapter$MomentViewHolder_ViewBinding(MomentRelatedAdapter.MomentViewHolder target, View source) {
        this.target = target;
        target.albumCover = Utils.findRequiredViewAsType(source, R.id.album_img, "field 'albumCover'", RatioRoundedImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", TextView.class);
    }

    @Override
    public void unbind() {
        // When a patch on patchRedirect claims this method, the patched version runs and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12798, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12798, new Class[0], Void.TYPE);
            return;
        }
        MomentRelatedAdapter.MomentViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing the fields is what makes any repeated unbind reach the
        // exception above.
        this.target = null;
        target.albumCover = null;
        target.title = null;
        target.description = null;
    }
}
