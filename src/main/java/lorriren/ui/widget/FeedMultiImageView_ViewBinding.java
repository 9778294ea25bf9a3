/*
 * Wires FeedMultiImageView's four tile fields and its mask text field to views by id when the view
 * binds in onFinishInflate, and clears them on unbind.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.ui.widget.SquareImageView;

public class FeedMultiImageView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FeedMultiImageView target;

    /**
     * Each lookup throws if the id is missing from source or the view has the wrong type; tiles
     * must be SquareImageView and the mask a TextView.
     */
    public FeedMultiImageView_ViewBinding(FeedMultiImageView target, View source) {
        this.target = target;

        target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", SquareImageView.class);
        target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", SquareImageView.class);
        target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", SquareImageView.class);
        target.image4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'image4'", SquareImageView.class);
        target.maskText =
                Utils.findRequiredViewAsType(source, R.id.mask_layer_text, "field 'maskText'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15714, new Class[0], Void.TYPE);
            return;
        }

        FeedMultiImageView target = this.target;
        // Unbinding twice throws, because the first call drops target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the view holds no references to its children, so bindImages would hit null
        // tiles if called again.
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.image4 = null;
        target.maskText = null;
    }
}
