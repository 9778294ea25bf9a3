/*
 * Binds three views of a PreviewScrollView by resource id: the image layout, a PhotoView and a
 * ViewStub for related media. Each lookup is required, so a layout lacking any of these ids, or
 * holding a view of another type for the two typed lookups, throws when the binding is built.
 * unbind clears the fields once, and a second call throws because target is already null.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.preview.cview.PhotoView;

public class PreviewScrollView_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect patchRedirect;
    private PreviewScrollView target;

    public PreviewScrollView_ViewBinding(PreviewScrollView target, View source) {
        this.target = target;
        target.photoViewLayout = Utils.findRequiredView(source, R.id.image_layout, "field 'photoViewLayout'");
        target.photoView = Utils.findRequiredViewAsType(source, R.id.image, "field 'photoView'", PhotoView.class);
        target.mediaRelatedStub = Utils.findRequiredViewAsType(source, R.id.media_related, "field 'mediaRelatedStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13933, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13933, new Class[0], Void.TYPE);
            return;
        }
        PreviewScrollView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.photoViewLayout = null;
        target.photoView = null;
        target.mediaRelatedStub = null;
    }
}
