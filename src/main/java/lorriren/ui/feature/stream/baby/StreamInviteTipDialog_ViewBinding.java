/*
 * Wires the dialog's view fields to views found by id in a root view, and clears them again on
 * unbind. The constructor must run after the layout is inflated. unbind works only once, since it
 * drops the target and a second call throws.
 */
package lorriren.ui.feature.stream.baby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class StreamInviteTipDialog_ViewBinding<T extends StreamInviteTipDialog> implements Unbinder {
    protected T target;

    public StreamInviteTipDialog_ViewBinding(T target, View source) {
        this.target = target;
        // backView is fetched as a plain View with no type check, while the other four are checked
        // against TextView or ImageView. A missing id fails with the quoted field name in the
        // message.
        target.backView = Utils.findRequiredView(source, R.id.back_item, "field 'backView'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
        target.inviteView = Utils.findRequiredViewAsType(source, R.id.invite, "field 'inviteView'", TextView.class);
        target.inviteImageView = Utils.findRequiredViewAsType(source, R.id.invite_image, "field 'inviteImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backView = null;
        target.titleView = null;
        target.descriptionView = null;
        target.inviteView = null;
        target.inviteImageView = null;

        this.target = null;
    }
}
