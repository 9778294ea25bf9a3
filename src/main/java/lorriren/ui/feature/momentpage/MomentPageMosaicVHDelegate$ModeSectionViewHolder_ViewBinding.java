/*
 * Connects a ModeSectionViewHolder to the views of its inflated layout and later releases them.
 * The constructor fills btnMode as a TextView and tvShuffle as a plain View from source, and
 * unbind nulls both fields and the stored target.
 */
package lorriren.ui.feature.momentpage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class MomentPageMosaicVHDelegate$ModeSectionViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MomentPageMosaicVHDelegate.ModeSectionViewHolder target;

    public MomentPageMosaicVHDelegate$ModeSectionViewHolder_ViewBinding(MomentPageMosaicVHDelegate.ModeSectionViewHolder target, View source) {
        this.target = target;
        // Each lookup fails right here if the id is missing from source; the quoted text names the
        // field in that failure.
        target.btnMode = Utils.findRequiredViewAsType(source, R.id.btn_mode, "field 'btnMode'", TextView.class);
        target.tvShuffle = Utils.findRequiredView(source, R.id.tv_shuffle, "field 'tvShuffle'");
    }

    @Override
    public void unbind() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12692, new Class[0], Void.TYPE)) {
            MomentPageMosaicVHDelegate.ModeSectionViewHolder target = this.target;
            // A second unbind finds target already null and throws, so each binding may be unbound
            // only once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;
            target.btnMode = null;
            target.tvShuffle = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12692, new Class[0], Void.TYPE);
    }
}
