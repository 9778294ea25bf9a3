/*
 * Binds RecommendStoryScreen's webView and toolbar from a view tree and clears them on unbind.
 * findRequiredViewAsType looks each view up by id and casts it to the given type.
 */
package lorriren.music.feature;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.music.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

public class RecommendStoryScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirectHolder;

    /**
     * Held from binding until unbind. Null marks a binding that has already been cleared.
     */
    private RecommendStoryScreen screen;

    public RecommendStoryScreen_ViewBinding(RecommendStoryScreen screen, View view) {
        this.screen = screen;
        screen.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", ExWebView.class);
        screen.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5211, new Class[0], Void.TYPE);
            return;
        }
        RecommendStoryScreen screen = this.screen;
        // A second unbind finds screen already null and throws, so each binding can be cleared
        // only once.
        if (screen == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropped before the fields are cleared, so the binder keeps no reference to the screen
        // afterwards.
        this.screen = null;

        screen.webView = null;
        screen.toolbar = null;
    }
}
