/*
 * Connects a MomentPageHeaderViewHolder to its three text views and two MediaView covers in the
 * inflated layout, and detaches them again. All five fields are filled in the constructor from
 * source. unbind drops the stored target and nulls the same five fields, so the binding keeps no
 * view references afterwards.
 */
package lorriren.ui.feature.momentpage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.MediaView;

public class MomentPageMosaicVHDelegate$MomentPageHeaderViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MomentPageMosaicVHDelegate.MomentPageHeaderViewHolder target;

    public MomentPageMosaicVHDelegate$MomentPageHeaderViewHolder_ViewBinding(MomentPageMosaicVHDelegate.MomentPageHeaderViewHolder target, View source) {
        this.target = target;
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvDescription2 = Utils.findRequiredViewAsType(source, R.id.tv_description2, "field 'tvDescription2'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The covers are found by the ids cover and cover2 and typed as MediaView, so a view of
        // another type under either id makes binding fail here rather than later.
        target.mvCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mvCover'", MediaView.class);
        target.mvCover2 = Utils.findRequiredViewAsType(source, R.id.cover2, "field 'mvCover2'", MediaView.class);
    }

    @Override
    public void unbind() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12708, new Class[0], Void.TYPE)) {
            MomentPageMosaicVHDelegate.MomentPageHeaderViewHolder target = this.target;
            // target is null only after an earlier unbind, so a second call throws instead of
            // clearing twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;
            target.tvDescription = null;
            target.tvDescription2 = null;
            target.tvTitle = null;
            target.mvCover = null;
            target.mvCover2 = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12708, new Class[0], Void.TYPE);
    }
}
