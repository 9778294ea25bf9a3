/*
 * Binds SampleStoryPlayActivity's web view and its AndroidX Toolbar by id, casting each one to its
 * declared type, and sets both fields to null on unbind.
 */
package lorriren.music.feature;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.music.R;
import lorriren.ui.widget.ExWebView;

public class SampleStoryPlayActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirectHolder;

    /**
     * Held between binding and unbind. Null marks a binding that has been cleared.
     */
    private SampleStoryPlayActivity screen;

    public SampleStoryPlayActivity_ViewBinding(SampleStoryPlayActivity screen, View view) {
        this.screen = screen;

        screen.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", ExWebView.class);
        screen.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5223, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5223, new Class[0], Void.TYPE);
            return;
        }
        SampleStoryPlayActivity screen = this.screen;
        // Unbinding twice throws, so callers must unbind at most once.
        if (screen == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.screen = null;

        // Clearing the fields drops the activity's references to the bound views even if the
        // activity object itself lives on.
        screen.webView = null;
        screen.toolbar = null;
    }
}
