/*
 * Binds a forward row's avatar and text views and clears them on unbind. The constructor looks
 * each view up and fails at once if a view is missing or has the wrong type, and a second unbind
 * throws because the stored target is already null.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.UserSpanTextView;

public class StreamMediaSocialAdapter$ForwardViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private StreamMediaSocialAdapter.ForwardViewHolder target;

    public StreamMediaSocialAdapter$ForwardViewHolder_ViewBinding(StreamMediaSocialAdapter.ForwardViewHolder target, View source) {
        this.target = target;
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        // forwardInfo is read from the comment_info id, the same id the comment row uses for its
        // text. The forward row layout must therefore hold a UserSpanTextView under that id.
        target.forwardInfo = Utils.findRequiredViewAsType(source, R.id.comment_info, "field 'forwardInfo'", UserSpanTextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13980, new Class[0], Void.TYPE);
            return;
        }
        StreamMediaSocialAdapter.ForwardViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first is what makes a repeated unbind fail the check above.
        this.target = null;
        target.avatar = null;
        target.forwardInfo = null;
    }
}
