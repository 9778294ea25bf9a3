/*
 * Binds the TagViewHolder's four view fields to views looked up by id in the inflated item view,
 * using ButterKnife's Utils helpers, which fail with the quoted field name if an id is absent. The
 * target is kept so unbind can later clear those same fields on the holder.
 */
package lorriren.ui.feature.smartalbum;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.RatioRoundedImageView;

public class TagGridAdapter$TagViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TagGridAdapter.TagViewHolder target;

    public TagGridAdapter$TagViewHolder_ViewBinding(TagGridAdapter.TagViewHolder target, View source) {
        this.target = target;

        target.imageLayout = Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout'");
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioRoundedImageView.class);
        target.stateImageView = Utils.findRequiredViewAsType(source, R.id.sync_state_image, "field 'stateImageView'", ImageView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // PatchProxy.isSupport asks whether changeQuickRedirect carries a replacement for this
        // method; if it does, accessDispatch runs that replacement and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15123, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15123, new Class[0], Void.TYPE);
            return;
        }
        TagGridAdapter.TagViewHolder target = this.target;
        // A second unbind finds target already nulled and throws, so each binding object can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageLayout = null;
        target.image = null;
        target.stateImageView = null;
        target.descriptionTextView = null;
    }
}
