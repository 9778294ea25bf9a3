/*
 * Looks up the cell's BlinkImageView by id when constructed, and throws if it is absent. unbind
 * clears the field and drops the target. A second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.feed.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class BlinkMediaViewHolder_ViewBinding<T extends BlinkMediaViewHolder> implements Unbinder {
    protected T target;

    public BlinkMediaViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image'", BlinkImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;

        this.target = null;
    }
}
