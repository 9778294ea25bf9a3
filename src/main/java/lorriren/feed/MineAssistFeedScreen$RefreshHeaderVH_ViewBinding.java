/*
 * Binds the three views of the pull-to-refresh header holder to its fields and clears them on
 * unbind. ButterKnife.bind on a RefreshHeaderVH builds this class. The constructor looks up each
 * view by id in the inflated header, and unbind nulls the same fields.
 */
package lorriren.feed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.CircularProgressBar;

public final class MineAssistFeedScreen$RefreshHeaderVH_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MineAssistFeedScreen.RefreshHeaderVH target;

    public MineAssistFeedScreen$RefreshHeaderVH_ViewBinding(MineAssistFeedScreen.RefreshHeaderVH target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent or the view
        // has another type, so the header layout must contain all three views.
        target.pullProgressBar = Utils.findRequiredViewAsType(source, R.id.pull_progress_bar, "field 'pullProgressBar'", CircularProgressBar.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
        target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a redirect for this method, the call goes through it and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1951, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1951, new Class[0], Void.TYPE);
            return;
        }
        MineAssistFeedScreen.RefreshHeaderVH target = this.target;
        if (target != null) {

            // Clearing target first makes a second unbind call reach the exception branch.
            this.target = null;

            target.pullProgressBar = null;
            target.loadingProgressBar = null;
            target.stateText = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
