/*
 * Connects WebActivity's toolbar and webview fields to views found by id under a given root, and
 * clears them again. Both lookups check that the found view is a Toolbar or an ExWebView,
 * respectively, and write straight into the activity's fields. unbind nulls both fields and the
 * stored target, and calling it a second time throws IllegalStateException.
 */
package lorriren.ui.feature.web;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.ExWebView;

public class WebActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind; null means the bindings are cleared.
     */
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity webActivity, View view) {
        this.target = webActivity;
        // A missing id or a view of the wrong type makes the lookup throw, with the field name in
        // its message.
        webActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        webActivity.webview = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webview'", ExWebView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15469, new Class[0], Void.TYPE);
            return;
        }
        WebActivity webActivity = this.target;
        if (webActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated unbind hits the check above.
        this.target = null;
        webActivity.toolbar = null;
        webActivity.webview = null;
    }
}
