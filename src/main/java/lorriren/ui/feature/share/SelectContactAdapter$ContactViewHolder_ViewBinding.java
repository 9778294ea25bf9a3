/*
 * Fills a contact row holder's name, phone and checkbox fields from views under the row's root
 * when constructed, and unbind sets those fields and the target back to null.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class SelectContactAdapter$ContactViewHolder_ViewBinding<T extends SelectContactAdapter.ContactViewHolder>
        implements Unbinder {
    protected T target;

    public SelectContactAdapter$ContactViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        // Each lookup throws with the quoted field name if the layout lacks that id, and also
        // throws if the found view is not of the given class.
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;
        target.phone = null;
        target.checkbox = null;

        this.target = null;
    }
}
