/*
 * Binds NoNetworkIndicator's emptyView to the view with id empty inside the source. unbind
 * releases the target and the field, and a second unbind throws IllegalStateException.
 */
package lorriren.presentation.widget.indicator;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;
import lorriren.ui.widget.EmptyView;

public class NoNetworkIndicator_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect patchRedirect;
    private NoNetworkIndicator target;

    public NoNetworkIndicator_ViewBinding(NoNetworkIndicator target, View source) {
        this.target = target;

        // Throws when no view with that id exists, and the quoted field name appears in the error.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        // If PatchProxy supports this call, it is dispatched there and the local clearing is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 6781, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 6781, new Class[0], Void.TYPE);
            return;
        }
        // The target is copied out and then nulled, so the null check catches a repeated unbind.
        NoNetworkIndicator noNetworkIndicator = this.target;
        if (noNetworkIndicator == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        noNetworkIndicator.emptyView = null;
    }
}
