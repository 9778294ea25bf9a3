/*
 * Binds the views of a PreviewScreen to its fields and clears them again. The constructor first
 * lets AbsPreviewScreen_ViewBinding bind the fields it handles, then looks up seven more views in
 * source by resource id and stores them straight into the target's fields. unbind reverses this
 * for its own fields and then hands over to the parent's unbind. A binding is used once: after
 * unbind it holds no target, and a second unbind throws.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.ui.widget.VipPayTipView;

public class PreviewScreen_ViewBinding extends AbsPreviewScreen_ViewBinding {

    public static ChangeQuickRedirect patchRedirect;
    private PreviewScreen target;

    public PreviewScreen_ViewBinding(PreviewScreen target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if source has no view with that id. The AsType variants also throw
        // when the view is not of the given class, and the message names the field.
        target.closeButton = Utils.findRequiredView(source, R.id.close, "field 'closeButton'");
        target.photoToolOverlay = Utils.findRequiredViewAsType(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'", PhotoToolOverlay.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
        target.bottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBarLayout'", PreviewBottomBarLayout.class);
        target.fullScreenDownloadButton = Utils.findRequiredViewAsType(source, R.id.full_screen_download_button, "field 'fullScreenDownloadButton'", Button.class);
        target.rotateScreen = Utils.findRequiredViewAsType(source, R.id.rotate_screen, "field 'rotateScreen'", ImageView.class);
        target.vipPayTipView = Utils.findRequiredViewAsType(source, R.id.vip_pay_tip_view, "field 'vipPayTipView'", VipPayTipView.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a patch for this method, the call goes to the patch and the
        // clearing below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13853, new Class[0], Void.TYPE);
            return;
        }
        PreviewScreen target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target before anything else is what makes a repeated unbind stop at the null
        // check above.
        this.target = null;
        target.closeButton = null;
        target.photoToolOverlay = null;
        target.toolbar = null;
        target.bottomBarLayout = null;
        target.fullScreenDownloadButton = null;
        target.rotateScreen = null;
        target.vipPayTipView = null;
        super.unbind();
    }
}
