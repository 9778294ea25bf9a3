/*
 * Binds the single search input of SelectContactAdapter.QueryFriendsViewHolder from the search box
 * layout, and clears it on unbind. onBindViewHolder focuses this field and may set its hint, so
 * the lookup must succeed before the holder is bound to a row.
 */
package lorriren.stream.share;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class SelectContactAdapter$QueryFriendsViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SelectContactAdapter.QueryFriendsViewHolder target;

    public SelectContactAdapter$QueryFriendsViewHolder_ViewBinding(SelectContactAdapter.QueryFriendsViewHolder target, View source) {
        this.target = target;

        // The typed lookup throws at construction if search_input is missing or is not an
        // EditText.
        target.input = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'input'", EditText.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9957, new Class[0], Void.TYPE);
            return;
        }
        // Throwing when target is already null makes a second unbind fail instead of passing
        // silently.
        SelectContactAdapter.QueryFriendsViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.input = null;
    }
}
