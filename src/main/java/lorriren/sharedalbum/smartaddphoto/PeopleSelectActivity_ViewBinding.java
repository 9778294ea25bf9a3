/*
 * Attaches PeopleSelectActivity's people grid and empty view from the given root in the
 * constructor, and sets both fields back to null in unbind. Each required lookup throws if its
 * view is missing or has another type.
 */
package lorriren.sharedalbum.smartaddphoto;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.EmptyView;

public class PeopleSelectActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PeopleSelectActivity target;

    public PeopleSelectActivity_ViewBinding(PeopleSelectActivity target, View source) {
        this.target = target;
        target.rvPeopleList = Utils.findRequiredViewAsType(source, R.id.rv_people_list, "field 'rvPeopleList'", RecyclerView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", EmptyView.class);
    }

    @Override
    public void unbind() {
        // A registered patch replaces the unbind body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9006, new Class[0], Void.TYPE);
            return;
        }
        PeopleSelectActivity target = this.target;
        // The first unbind sets target to null, so calling it a second time throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvPeopleList = null;
        target.empty = null;
    }
}
