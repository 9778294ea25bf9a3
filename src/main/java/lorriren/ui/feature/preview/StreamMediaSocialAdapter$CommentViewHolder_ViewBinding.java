/*
 * Binds a comment row's avatar, text and time views from the inflated row, and clears them on
 * unbind. The constructor looks each id up under source, and a missing view or a wrong type fails
 * there with the quoted field name in the message. unbind nulls the stored target before the
 * fields, so calling it a second time throws IllegalStateException.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.UserSpanTextView;

public class StreamMediaSocialAdapter$CommentViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private StreamMediaSocialAdapter.CommentViewHolder target;

    public StreamMediaSocialAdapter$CommentViewHolder_ViewBinding(StreamMediaSocialAdapter.CommentViewHolder target, View source) {
        this.target = target;
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        // The text view must be a UserSpanTextView, because the adapter builds the row's text with
        // its builder.
        target.commentInfo = Utils.findRequiredViewAsType(source, R.id.comment_info, "field 'commentInfo'", UserSpanTextView.class);
        target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13979, new Class[0], Void.TYPE);
            return;
        }
        StreamMediaSocialAdapter.CommentViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.avatar = null;
        target.commentInfo = null;
        target.commentTime = null;
    }
}
