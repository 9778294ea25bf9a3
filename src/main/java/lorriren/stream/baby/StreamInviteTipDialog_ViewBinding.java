/*
 * Connects the invite dialog's annotated fields to the views of an inflated layout for
 * ButterKnife. The constructor looks up each of the five ids in source and stores the view in the
 * matching field of target. unbind clears those fields and this binding's own reference, so it can
 * succeed only once.
 */
package lorriren.stream.baby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class StreamInviteTipDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private StreamInviteTipDialog target;

    public StreamInviteTipDialog_ViewBinding(StreamInviteTipDialog target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType fail when an id is absent, so the layout
        // must contain all five ids. The quoted text names the field in that failure.
        target.backView = Utils.findRequiredView(source, R.id.back_item, "field 'backView'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
        target.inviteView = Utils.findRequiredViewAsType(source, R.id.invite, "field 'inviteView'", TextView.class);
        target.inviteImageView = Utils.findRequiredViewAsType(source, R.id.invite_image, "field 'inviteImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9727, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9727, new Class[0], Void.TYPE);
            return;
        }
        StreamInviteTipDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backView = null;
        target.titleView = null;
        target.descriptionView = null;
        target.inviteView = null;
        target.inviteImageView = null;
    }
}
