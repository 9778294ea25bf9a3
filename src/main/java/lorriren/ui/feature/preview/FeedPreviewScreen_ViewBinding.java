/*
 * Connects FeedPreviewScreen's four view fields to views found by id in a source view, and clears
 * them again on unbind. Unbind works only once per binding because the first call drops the target
 * reference.
 */
package lorriren.ui.feature.preview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

public class FeedPreviewScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private FeedPreviewScreen target;

    public FeedPreviewScreen_ViewBinding(FeedPreviewScreen target, View source) {
        this.target = target;
        // Each lookup throws, naming the quoted field, if the id is missing; the typed form also
        // checks the view's class. contractBtn needs no cast, so it uses the untyped lookup.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PhotoViewPager.class);
        target.photoToolOverlay = Utils.findRequiredViewAsType(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'", PhotoToolOverlay.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
        target.contractBtn = Utils.findRequiredView(source, R.id.btn_contract, "field 'contractBtn'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13400, new Class[0], Void.TYPE);
        } else {
            // Copying target to a local and nulling the field first makes a second unbind throw
            // instead of writing into a screen that is already released.
            FeedPreviewScreen target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target = null;
                target.viewPager = null;
                target.photoToolOverlay = null;
                target.toolbar = null;
                target.contractBtn = null;
            }
        }
    }
}
