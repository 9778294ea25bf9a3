/*
 * Fills the friend row holder's name, info line, avatar and checkbox from views under the row's
 * root when constructed, and releases them on unbind; the binder holds the target only between
 * those two calls.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.AvatarView;

public class SelectContactAdapter$FriendViewHolder_ViewBinding<T extends SelectContactAdapter.FriendViewHolder>
        implements Unbinder {
    protected T target;

    public SelectContactAdapter$FriendViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The userInfo field is read from the contact_friend id; the quoted text only labels the
        // field in the failure message.
        target.userInfo = Utils.findRequiredViewAsType(source, R.id.contact_friend, "field 'userInfo'", TextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // unbind works once; after it target is null and further calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;
        target.userInfo = null;
        target.avatar = null;
        target.checkbox = null;

        this.target = null;
    }
}
