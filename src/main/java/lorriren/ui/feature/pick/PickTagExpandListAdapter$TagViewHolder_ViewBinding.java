/*
 * Attaches the cover image, selection mark and description text of one tag cell to its
 * TagViewHolder, and clears those references on unbind.
 */
package lorriren.ui.feature.pick;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.RatioRoundedImageView;

public class PickTagExpandListAdapter$TagViewHolder_ViewBinding implements Unbinder {
    private PickTagExpandListAdapter.TagViewHolder target;

    public PickTagExpandListAdapter$TagViewHolder_ViewBinding(PickTagExpandListAdapter.TagViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioRoundedImageView.class);
        // imageSelected is a plain View, so it is looked up without a type check. The holder only
        // ever changes its visibility.
        target.imageSelected = Utils.findRequiredView(source, R.id.img_selected, "field 'imageSelected'");
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        
        PickTagExpandListAdapter.TagViewHolder target = this.target;
        // Nulling target makes any later unbind throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.imageSelected = null;
        target.descriptionTextView = null;
        
    }
}
