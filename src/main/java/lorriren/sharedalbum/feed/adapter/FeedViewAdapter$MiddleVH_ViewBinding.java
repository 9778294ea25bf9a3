/*
 * Connects a FeedViewAdapter.MiddleVH holder to the seven views that bindHeader in the adapter
 * fills. The constructor runs through ButterKnife.bind in the holder's constructor and assigns
 * each field from its id. The uploading layout, the delete layout and the delete button are
 * fetched as plain View with findRequiredView. The other four are checked against their declared
 * types. unbind releases all seven and the target, and it may be called once.
 */
package lorriren.sharedalbum.feed.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.ui.widget.IconView;
import lorriren.sharedalbum.R;

public class FeedViewAdapter$MiddleVH_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FeedViewAdapter.MiddleVH target;

    public FeedViewAdapter$MiddleVH_ViewBinding(FeedViewAdapter.MiddleVH target, View source) {
        this.target = target;

        target.tvCreatedTime = Utils.findRequiredViewAsType(source, R.id.tv_created_time, "field 'tvCreatedTime'", TextView.class);
        // findRequiredView skips the type check, so any view kind works for these three fields,
        // which are only shown, hidden or given a click listener.
        target.tvUploading = Utils.findRequiredView(source, R.id.uploading_feed_layout, "field 'tvUploading'");
        target.deleteFeedLayout = Utils.findRequiredView(source, R.id.delete_feed_layout, "field 'deleteFeedLayout'");
        target.btnDelete = Utils.findRequiredView(source, R.id.tv_btn_delete_feed, "field 'btnDelete'");
        target.btnLaud = Utils.findRequiredViewAsType(source, R.id.btn_laud, "field 'btnLaud'", CheckedTextView.class);
        // btnComment must be an IconView because bindHeader calls showIconState on it.
        target.btnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btnComment'", IconView.class);
        target.tvPublisher = Utils.findRequiredViewAsType(source, R.id.tv_publisher, "field 'tvPublisher'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8539, new Class[0], Void.TYPE);
        } else {
            FeedViewAdapter.MiddleVH target = this.target;
            // Clearing target first makes any second unbind throw before it touches the fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.tvCreatedTime = null;
            target.tvUploading = null;
            target.deleteFeedLayout = null;
            target.btnDelete = null;
            target.btnLaud = null;
            target.btnComment = null;
            target.tvPublisher = null;
        }
    }
}
