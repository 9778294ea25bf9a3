/*
 * Assigns the toolbar, card list, empty view and progress bar of a
 * MediaCardsActivity.DailyFeedScreen from a source view, and clears them on unbind. Every lookup
 * is required and type-checked, so a layout without one of these ids, or with a view of another
 * class there, fails while the binding is built. The target is held until unbind, and calling
 * unbind twice throws IllegalStateException.
 */
package lorriren.feed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;

public class MediaCardsActivity$DailyFeedScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Non-null from construction until the first unbind; it also serves as the "already unbound"
     * flag.
     */
    private MediaCardsActivity.DailyFeedScreen target;

    public MediaCardsActivity$DailyFeedScreen_ViewBinding(MediaCardsActivity.DailyFeedScreen target, View source) {
        this.target = target;

        // The class argument is used for the checked cast, so an id bound to another view type
        // fails here instead of at first use.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
        target.rvFeed = Utils.findRequiredViewAsType(source, R.id.rv_feed, "field 'rvFeed'", RecyclerView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", EmptyView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // With a Robust patch for this method installed, only the patched code runs.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1856, new Class[0], Void.TYPE);
            return;
        }
        MediaCardsActivity.DailyFeedScreen target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields, so any later unbind call throws instead of clearing
            // again.
            this.target = null;

            target.toolbar = null;
            target.rvFeed = null;
            target.empty = null;
            target.progressBar = null;
        }
    }
}
