/*
 * Binds the preview PhotoView and the related-content view of a PreviewScrollView2 by resource id;
 * that view triggers the binding from onFinishInflate through ButterKnife.bind. Both lookups are
 * required and throw if the id is absent, and photoView's also throws if the view is not a
 * PhotoView. unbind nulls both fields and refuses to run twice.
 */
package lorriren.ui.feature.preview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.preview.cview.PhotoView;

public class PreviewScrollView2_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect patchRedirect;
    private PreviewScrollView2 target;

    public PreviewScrollView2_ViewBinding(PreviewScrollView2 target, View source) {
        this.target = target;
        target.photoView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'photoView'", PhotoView.class);
        target.relatedView = Utils.findRequiredView(source, R.id.related_layout, "field 'relatedView'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13932, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13932, new Class[0], Void.TYPE);
            return;
        }
        PreviewScrollView2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.photoView = null;
        target.relatedView = null;
    }
}
