/*
 * Attaches MediaSocialView's @BindView fields to views found under source. It also routes taps on
 * the share button to onIcShareClicked through a debouncing listener that first offers each click
 * to PatchProxy. ButterKnife.bind(this) in MediaSocialView.onFinishInflate creates this binding
 * with the view as both target and source. unbind clears all eleven fields and detaches the share
 * listener, and it throws if called twice.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public final class MediaSocialView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MediaSocialView target;
    /**
     * Only the share button gets a listener here, so it is the only view unbind has to detach.
     */
    private View shareBtnView;

    public MediaSocialView_ViewBinding(MediaSocialView target, View source) {
        this.target = target;
        target.commentsLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'commentsLayout'", MediaSocialCommentView.class);
        // A missing id or a view of the wrong type throws IllegalStateException naming the quoted
        // field and method, so bad layouts fail when the view is inflated.
        View shareBtnFieldView = Utils.findRequiredView(source, R.id.share_btn, "field 'shareView' and method 'onIcShareClicked'");
        // The share button is stored both on the target and here, and unbind clears both.
        target.shareView = shareBtnFieldView;
        this.shareBtnView = shareBtnFieldView;
        shareBtnFieldView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View clicked) {
                if (PatchProxy.isSupport(new Object[]{clicked}, this, patchRedirect, false, 15901, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clicked}, this, patchRedirect, false, 15901, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onIcShareClicked();
                }
            }
        });
        // The like and comment buttons get no listeners here; MediaSocialView.updateCounts sets
        // them.
        target.llBottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
        target.commentBtn = Utils.findRequiredView(source, R.id.comment_btn, "field 'commentBtn'");
        target.likeBtn = Utils.findRequiredView(source, R.id.like_btn, "field 'likeBtn'");
        target.expandCommentListView = Utils.findRequiredViewAsType(source, R.id.lmrv_comments, "field 'expandCommentListView'", LoadMoreRecyclerView.class);
        target.likeImage = Utils.findRequiredViewAsType(source, R.id.like_iv, "field 'likeImage'", ImageView.class);
        target.likeAnimateBtn = Utils.findRequiredViewAsType(source, R.id.like_animate_btn, "field 'likeAnimateBtn'", ImageView.class);
        target.ivTriangle = Utils.findRequiredViewAsType(source, R.id.iv_triangle, "field 'ivTriangle'", ImageView.class);
        target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tvPraiseCount'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    }

    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15900, new Class[0], Void.TYPE);
        } else {
            MediaSocialView target = this.target;
            if (target == null) {
                // target is the one-shot flag, so a second unbind ends here.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target = null;
                target.commentsLayout = null;
                target.shareView = null;
                target.llBottom = null;
                target.commentBtn = null;
                target.likeBtn = null;
                target.expandCommentListView = null;
                target.likeImage = null;
                target.likeAnimateBtn = null;
                target.ivTriangle = null;
                target.tvPraiseCount = null;
                target.tvCommentCount = null;
                // Detaching stops taps from calling onIcShareClicked on a view whose fields are
                // now null.
                this.shareBtnView.setOnClickListener((View.OnClickListener)null);
                this.shareBtnView = null;
            }
        }
    }
}
