/*
 * Connects a PeopleAddScreen to the list and toolbar views inside its root view and detaches them
 * again. The constructor fills both fields, and unbind() nulls them once and refuses a second
 * call.
 */
package lorriren.ui.feature.face;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PeopleAddScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private PeopleAddScreen target;

    /**
     * Each lookup throws if the id is missing or the view is not of the requested type, so a
     * layout lacking either view fails at construction.
     */
    public PeopleAddScreen_ViewBinding(PeopleAddScreen target, View source) {
        this.target = target;
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11595, new Class[0], Void.TYPE);
            return;
        }
        PeopleAddScreen target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops its target before clearing the fields, so any later unbind hits the
        // check above.
        this.target = null;
        target.list = null;
        target.toolbar = null;
    }
}
