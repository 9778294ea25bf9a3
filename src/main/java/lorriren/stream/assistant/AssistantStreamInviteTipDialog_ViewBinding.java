/*
 * Connects AssistantStreamInviteTipDialog's view fields to the views in its inflated layout and
 * clears them again on unbind. The constructor fills the fields by id and unbind sets them back to
 * null, one time only.
 */
package lorriren.stream.assistant;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class AssistantStreamInviteTipDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as already
     * cleared.
     */
    private AssistantStreamInviteTipDialog target;

    public AssistantStreamInviteTipDialog_ViewBinding(AssistantStreamInviteTipDialog target, View source) {
        this.target = target;

        // The find calls throw an IllegalStateException naming the field if an id is missing from
        // source, and findRequiredViewAsType also checks that the view has the expected class.
        target.backView = Utils.findRequiredView(source, R.id.back_item, "field 'backView'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
        target.inviteView = Utils.findRequiredViewAsType(source, R.id.invite, "field 'inviteView'", TextView.class);
        target.inviteImageView = Utils.findRequiredViewAsType(source, R.id.invite_image, "field 'inviteImageView'", AssistantPeopleAvatarLayout.class);
    }

    /**
     * Calling unbind a second time fails with an exception instead of silently clearing nothing.
     */
    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9673, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9673, new Class[0], Void.TYPE);
            return;
        }

        AssistantStreamInviteTipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so no later call can
        // touch this dialog through the binding.
        this.target = null;

        target.backView = null;
        target.titleView = null;
        target.descriptionView = null;
        target.inviteView = null;
        target.inviteImageView = null;
    }
}
