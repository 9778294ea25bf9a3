/*
 * Connects a FeedViewAdapter.CommentVH holder to its inflated layout. ButterKnife.bind, called in
 * the holder's constructor, creates this binding, which finds the comment TextView by id and
 * stores it in the holder. unbind detaches the holder by clearing that field and can run only
 * once.
 */
package lorriren.sharedalbum.feed.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

public class FeedViewAdapter$CommentVH_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FeedViewAdapter.CommentVH target;

    public FeedViewAdapter$CommentVH_ViewBinding(FeedViewAdapter.CommentVH target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and
        // the quoted field name appears in that error.
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8518, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8518, new Class[0], Void.TYPE);
        } else {
            FeedViewAdapter.CommentVH target = this.target;
            // A second unbind finds target already null and throws instead of failing quietly.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.tvComment = null;
        }
    }
}
