/*
 * Looks up a share row's label and rounded icon under the row's root when constructed and stores
 * them on the holder; unbind clears both fields and the target, so a second unbind throws.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class SelectContactAdapter$ShareViewHolder_ViewBinding<T extends SelectContactAdapter.ShareViewHolder>
        implements Unbinder {
    protected T target;

    public SelectContactAdapter$ShareViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The view with this id must be a RoundedImageView in the layout, or the typed lookup
        // fails.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundedImageView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;
        target.icon = null;

        this.target = null;
    }
}
