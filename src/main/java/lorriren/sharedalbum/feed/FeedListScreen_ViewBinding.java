/*
 * Connects FeedListScreen's @BindView fields to real views and later releases them. The
 * constructor looks up each required view by id under source, checks its type and stores it in the
 * screen's package-private field. unbind nulls those same fields and drops the reference to the
 * screen, so the bound views are no longer reachable through it. A binding can be unbound only
 * once.
 */
package lorriren.sharedalbum.feed;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.melnykov.fab.FloatingActionButton;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.RedDotView;

public class FeedListScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Non-null from construction until unbind, and it is also the marker unbind uses to detect a
     * second call.
     */
    private FeedListScreen target;

    public FeedListScreen_ViewBinding(FeedListScreen target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws IllegalStateException when the id is missing or the
        // view has another type. The quoted field name appears in that message, so a layout
        // lacking any one of these fifteen ids fails right at construction.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.ivFeedCover = Utils.findRequiredViewAsType(source, R.id.iv_feed_cover, "field 'ivFeedCover'", ImageView.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.tvMediaCount = Utils.findRequiredViewAsType(source, R.id.tv_media_count, "field 'tvMediaCount'", TextView.class);
        target.rvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'rvMemberList'", RecyclerView.class);
        target.tvUploadingMessage = Utils.findRequiredViewAsType(source, R.id.tv_uploading, "field 'tvUploadingMessage'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.fabAdd = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
        target.photoLib = Utils.findRequiredViewAsType(source, R.id.photo_lib, "field 'photoLib'", ImageView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", ImageView.class);
        target.actionSmart = Utils.findRequiredViewAsType(source, R.id.action_smart, "field 'actionSmart'", ImageView.class);
        target.redDotView = Utils.findRequiredViewAsType(source, R.id.unread_message, "field 'redDotView'", RedDotView.class);
        target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btnInvite'", Button.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy reports support, the release below is skipped and the binding keeps its
        // views.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8365, new Class[0], Void.TYPE);
            return;
        }
        FeedListScreen target = this.target;
        // A second unbind throws instead of silently doing nothing, because the first call already
        // cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields are nulled, so an unbind that throws partway cannot be
            // retried on the same target.
            this.target = null;
            target.refreshLayout = null;
            target.appBarLayout = null;
            target.ivFeedCover = null;
            target.collapsingToolbarLayout = null;
            target.tvMediaCount = null;
            target.rvMemberList = null;
            target.tvUploadingMessage = null;
            target.toolbar = null;
            target.ivCover = null;
            target.fabAdd = null;
            target.photoLib = null;
            target.message = null;
            target.actionSmart = null;
            target.redDotView = null;
            target.btnInvite = null;
        }
    }
}
