/*
 * Binds seven views of the feed screen's root layout to the screen's fields and releases them on
 * unbind. ButterKnife.bind in the screen's constructor creates this binding. Its constructor fills
 * every field before the screen's own setup code reads them. Later, unbind nulls all seven, so the
 * screen no longer holds the view tree.
 */
package lorriren.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.CvAnimationView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.ui.widget.Pull2RefreshLayout;
import lorriren.ui.widget.notify.PinnedBar;

public class MineAssistFeedScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MineAssistFeedScreen target;

    public MineAssistFeedScreen_ViewBinding(MineAssistFeedScreen target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws an exception naming the quoted field, so
        // the layout must define all seven views.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", LoadMoreRecyclerView.class);
        target.pull2RefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_2_refresh_layout, "field 'pull2RefreshLayout'", Pull2RefreshLayout.class);
        target.pinnedBar = Utils.findRequiredViewAsType(source, R.id.pinned_bar, "field 'pinnedBar'", PinnedBar.class);
        target.newUserGuide = Utils.findRequiredViewAsType(source, R.id.new_user_guide, "field 'newUserGuide'", CvAnimationView.class);
        target.newUserGuideText = Utils.findRequiredViewAsType(source, R.id.new_user_guide_text, "field 'newUserGuideText'", TextView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", EmptyView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        // A registered PatchProxy redirect for this method replaces the body below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1952, new Class[0], Void.TYPE);
            return;
        }
        MineAssistFeedScreen target = this.target;
        if (target != null) {

            // With target nulled first, calling unbind twice throws instead of clearing again.
            this.target = null;

            target.listView = null;
            target.pull2RefreshLayout = null;
            target.pinnedBar = null;
            target.newUserGuide = null;
            target.newUserGuideText = null;
            target.errorView = null;
            target.emptyView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
