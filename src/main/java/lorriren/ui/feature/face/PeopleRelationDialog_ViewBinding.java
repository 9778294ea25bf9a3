/*
 * Wires the three view fields of PeopleRelationDialog to views found in an inflated layout, and
 * clears them again on unbind. Each lookup throws when the id is missing or the view has the wrong
 * type, and the message names the field.
 */
package lorriren.ui.feature.face;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PeopleRelationDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private PeopleRelationDialog target;

    public PeopleRelationDialog_ViewBinding(PeopleRelationDialog target, View source) {
        this.target = target;

        target.backView = Utils.findRequiredView(source, R.id.back_item, "field 'backView'");
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    }

    @Override public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11812, new Class[0], Void.TYPE);
        } else {
            // A second unbind finds target already null and throws, so each binding can be cleared
            // only once. Nulling the fields leaves the dialog holding no views.
            PeopleRelationDialog target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.backView = null;
            target.avatarView = null;
            target.titleView = null;
        }
    }
}
