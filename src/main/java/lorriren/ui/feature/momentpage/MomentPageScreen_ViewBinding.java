/*
 * Binds and unbinds MomentPageScreen's view fields by id in the ButterKnife manner. The
 * constructor assigns each field from the source view, with the field name passed to Utils for
 * error messages, and unbind clears the same fields and forgets the target.
 */
package lorriren.ui.feature.momentpage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.ui.widget.ProportionFrameLayout;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaView;

public class MomentPageScreen_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect quickRedirect;
    private MomentPageScreen target;

    public MomentPageScreen_ViewBinding(MomentPageScreen target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'toolbar'", ExToolbar.class);
        target.editToolbar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar,
                "field 'editToolbar'", ExToolbar.class);
        target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view,
                "field 'mosaicView'", MosaicView.class);
        target.mosaicLayout = Utils.findRequiredView(source, R.id.mosaic_layout,
                "field 'mosaicLayout'");
        target.coverMediaView = Utils.findRequiredViewAsType(source, R.id.mv_cover,
                "field 'coverMediaView'", MediaView.class);
        target.flCover = Utils.findRequiredViewAsType(source, R.id.fl_cover,
                "field 'flCover'", ProportionFrameLayout.class);
        target.emptyActionView = Utils.findRequiredView(source, R.id.empty_action,
                "field 'emptyActionView'");
        target.emptyView = Utils.findRequiredView(source, R.id.empty,
                "field 'emptyView'");
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a redirect for this method, the call is dispatched through it
        // and the normal unbinding is skipped.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 12790,
                new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 12790,
                    new Class[] {}, void.class);
            return;
        }

        MomentPageScreen target = this.target;
        if (target == null) {
            // A second unbind finds target already null and fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.editToolbar = null;
        target.mosaicView = null;
        target.mosaicLayout = null;
        target.coverMediaView = null;
        target.flCover = null;
        target.emptyActionView = null;
        target.emptyView = null;
    }
}
