/*
 * Wires the views of a PeopleTagSelfScreen layout into that screen's fields and clears them again.
 * The constructor looks up each view under the given root and assigns it. unbind nulls every field
 * and refuses a second call, so construction comes first and unbind at most once.
 */
package lorriren.ui.feature.face;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FaceRegionAnimView;

public class PeopleTagSelfScreen_ViewBinding implements Unbinder {

    /**
     * Robust patch hook; while it stays null, the local body of unbind runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PeopleTagSelfScreen target;

    public PeopleTagSelfScreen_ViewBinding(PeopleTagSelfScreen target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, so a
        // layout missing any of these ids cannot be bound.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.regionAnimView = Utils.findRequiredViewAsType(source, R.id.region_anim_view, "field 'regionAnimView'", FaceRegionAnimView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
        target.regionLayout = Utils.findRequiredViewAsType(source, R.id.region_layout, "field 'regionLayout'", LinearLayout.class);
        target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11843, new Class[0], Void.TYPE);
            return;
        }

        PeopleTagSelfScreen target = this.target;
        // Because target is cleared just below, any later call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.regionAnimView = null;
        target.toolbar = null;
        target.regionLayout = null;
        target.emptyLayout = null;
        target.emptyView = null;
    }
}
