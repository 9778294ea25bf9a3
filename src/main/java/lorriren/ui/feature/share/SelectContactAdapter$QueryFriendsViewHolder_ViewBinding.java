/*
 * Gives the search row holder its text input, found by the search_input id under the row's root,
 * and unbind removes that reference and the target; unbinding twice throws an
 * IllegalStateException.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class SelectContactAdapter$QueryFriendsViewHolder_ViewBinding<T extends SelectContactAdapter.QueryFriendsViewHolder>
        implements Unbinder {
    protected T target;

    public SelectContactAdapter$QueryFriendsViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.input = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'input'", EditText.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.input = null;

        this.target = null;
    }
}
