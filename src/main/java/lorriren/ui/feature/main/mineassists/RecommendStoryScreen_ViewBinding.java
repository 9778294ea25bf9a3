/*
 * Assigns the screen's webView and toolbar from a source view by id, and fails if either view is
 * missing. unbind nulls both fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package lorriren.ui.feature.main.mineassists;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

public class RecommendStoryScreen_ViewBinding<T extends RecommendStoryScreen> implements Unbinder {
    protected T target;

    public RecommendStoryScreen_ViewBinding(T target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ExWebView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webView = null;
        target.toolbar = null;

        this.target = null;
    }
}
