/*
 * Fills the @BindView fields of CleanDuplicateScreen from a root view and clears them again on
 * unbind. The constructor looks up each view by id, and a missing id makes the lookup throw with
 * the field's name, so the screen cannot be bound to a layout that lacks one of these views.
 * unbind nulls every field and the stored screen reference, and a second call throws.
 */
package lorriren.ui.feature.clean;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.RecyclerRefreshView;
import lorriren.ui.widget.notify.PinnedBar;

public class CleanDuplicateScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Cleared by unbind; a null value afterwards marks the binding as already released.
     */
    private CleanDuplicateScreen screen;

    public CleanDuplicateScreen_ViewBinding(CleanDuplicateScreen screen, View source) {
        this.screen = screen;
        // Typed lookups cast the found view to the given class. contentLayout, progressView and
        // magnifier use the untyped form because they are held as plain View.
        screen.pinnedBar = Utils.findRequiredViewAsType(source, R.id.pinned_bar, "field 'pinnedBar'", PinnedBar.class);
        screen.mosaicView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mosaicView'", MosaicView.class);
        screen.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        screen.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        screen.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_selected_btn, "field 'deleteBtn'", TextView.class);
        screen.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
        screen.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
        screen.magnifier = Utils.findRequiredView(source, R.id.magnifier, "field 'magnifier'");
        screen.scanningText = Utils.findRequiredViewAsType(source, R.id.scanning_text, "field 'scanningText'", TextView.class);
        screen.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", RecyclerRefreshView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11303, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11303, new Class[0], Void.TYPE);
            return;
        }
        CleanDuplicateScreen screen = this.screen;
        if (screen == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so any later unbind hits the null check
        // above.
        this.screen = null;
        // Every bound field is released, so the screen stops holding views; any use of them after
        // unbinding meets null.
        screen.pinnedBar = null;
        screen.mosaicView = null;
        screen.toolbar = null;
        screen.contentLayout = null;
        screen.deleteBtn = null;
        screen.progressView = null;
        screen.emptyView = null;
        screen.magnifier = null;
        screen.scanningText = null;
        screen.refreshView = null;
    }
}
