/*
 * Connects HeaderCardViewHolder to its three views in an inflated item view, and disconnects them
 * again. The constructor looks up the two FrameLayouts and the more view by id; ButterKnife's
 * Utils throws if a view is missing or has the wrong type. unbind can succeed only once, because
 * it nulls target first and a second call throws. If the static Robust redirect reports that it
 * handles unbind, the call is sent there and the normal body is skipped.
 */
package lorriren.stream;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AbsStreamListAdapter$HeaderCardViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirect;
    private AbsStreamListAdapter.HeaderCardViewHolder target;

    public AbsStreamListAdapter$HeaderCardViewHolder_ViewBinding(AbsStreamListAdapter.HeaderCardViewHolder target, View source) {
        this.target = target;

        // The quoted field name is used only in the error message when a required view is missing.
        target.backgroundCardLayout = Utils.findRequiredViewAsType(source, R.id.background_card, "field 'backgroundCardLayout'", FrameLayout.class);
        target.frontCardLayout = Utils.findRequiredViewAsType(source, R.id.front_card, "field 'frontCardLayout'", FrameLayout.class);
        target.moreView = Utils.findRequiredView(source, R.id.more, "field 'moreView'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 9145, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 9145, new Class[0], Void.TYPE);
            return;
        }
        AbsStreamListAdapter.HeaderCardViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backgroundCardLayout = null;
        target.frontCardLayout = null;
        target.moreView = null;
    }
}
