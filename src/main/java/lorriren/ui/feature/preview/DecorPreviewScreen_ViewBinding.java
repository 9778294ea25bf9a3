/*
 * Binds DecorPreviewScreen's pager, scroll view and two frame layouts to views found by id in the
 * given root view, and nulls them again in unbind. Each lookup is required, so the binding fails
 * if the layout lacks one of these ids or the type differs. unbind works only once, throwing on a
 * repeat call, and is first offered to PatchProxy: when patchRedirect supports it, accessDispatch
 * runs in place of the local body.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class DecorPreviewScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private DecorPreviewScreen target;

    public DecorPreviewScreen_ViewBinding(DecorPreviewScreen target, View view) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", PhotoViewPager.class);
        target.previewScrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'previewScrollView'", PreviewScrollView2.class);
        target.decorLayout = Utils.findRequiredViewAsType(view, R.id.decor_layout, "field 'decorLayout'", FrameLayout.class);
        target.relativeLayout = Utils.findRequiredViewAsType(view, R.id.relative, "field 'relativeLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13359, new Class[0], Void.TYPE);
        } else {
            DecorPreviewScreen target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Clearing target first makes this instance unusable for a second unbind.
            this.target = null;

            target.viewPager = null;
            target.previewScrollView = null;
            target.decorLayout = null;
            target.relativeLayout = null;
        }
    }
}
