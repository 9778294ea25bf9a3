/*
 * ButterKnife binding for MediaChangeViewHolder: the constructor finds each of twelve layout views
 * by id and stores it in the holder's fields, and unbind nulls those fields and then its target.
 * The holder's ButterKnife.bind call creates this object, so the fields are set before any card is
 * bound; imageLoader is not among them.
 */
package lorriren.ui.feature.main.mineassists;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.CircleAvatarView;

public class MediaChangeViewHolder_ViewBinding<T extends MediaChangeViewHolder> implements Unbinder {

    protected T target;

    public MediaChangeViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has another type, so a
        // layout mismatch fails while the holder is being built.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textTitle'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
        target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
        target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
        target.image4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'image4'", ImageView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.mask_layer_text, "field 'count'", TextView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
        target.action = Utils.findRequiredViewAsType(source, R.id.footer_action0, "field 'action'", TextView.class);
        target.action2 = Utils.findRequiredViewAsType(source, R.id.footer_action1, "field 'action2'", TextView.class);
        // The cancel view is looked up without a type check, to fit the plain View field it fills.
        target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleAvatarView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.textTitle = null;
        target.description = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.image4 = null;
        target.count = null;
        target.footer = null;
        target.action = null;
        target.action2 = null;
        target.cancel = null;
        target.avatar = null;

        this.target = null;
    }

}
