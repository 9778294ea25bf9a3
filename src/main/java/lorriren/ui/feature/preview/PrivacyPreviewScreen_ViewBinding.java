/*
 * Fills the preview screen's six view fields from a layout root after the base binding has run,
 * and clears them again on unbind. Each id is looked up under source and cast, and a missing or
 * wrongly typed view fails right here. The quoted field name is used in that error message.
 * target9 holds the screen so that unbind can null its fields.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

public class PrivacyPreviewScreen_ViewBinding extends AbsPreviewScreen_ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Non-null from construction until the first unbind. A null value marks the bindings as
     * already cleared.
     */
    private PrivacyPreviewScreen target9;

    public PrivacyPreviewScreen_ViewBinding(PrivacyPreviewScreen target, View source) {
        super(target, source);
        this.target9 = target;
        target.photoToolOverlay = Utils.findRequiredViewAsType(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'", PhotoToolOverlay.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
        target.bottomLy = Utils.findRequiredViewAsType(source, R.id.bottom_ly, "field 'bottomLy'", LinearLayout.class);
        // decryptBtn and deleteBtn are plain Views, so no cast type is passed.
        target.decryptBtn = Utils.findRequiredView(source, R.id.decrypt_btn, "field 'decryptBtn'");
        target.deleteBtn = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
        target.rotateScreen = Utils.findRequiredViewAsType(source, R.id.rotate_screen, "field 'rotateScreen'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13965, new Class[0], Void.TYPE);
            return;
        }
        PrivacyPreviewScreen target = this.target9;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a repeated unbind hits the exception
        // above. super.unbind runs last, after this class's own fields are gone.
        this.target9 = null;
        target.photoToolOverlay = null;
        target.toolbar = null;
        target.bottomLy = null;
        target.decryptBtn = null;
        target.deleteBtn = null;
        target.rotateScreen = null;
        super.unbind();
    }
}
