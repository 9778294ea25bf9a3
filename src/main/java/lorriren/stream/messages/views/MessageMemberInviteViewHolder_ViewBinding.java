/*
 * Wires the TextView with id text from an inflated item view into a MessageMemberInviteViewHolder
 * and later clears it. The constructor fills the holder's textView field, and unbind drops both
 * the holder reference and that field; a binding can be released only once.
 */
package lorriren.stream.messages.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class MessageMemberInviteViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MessageMemberInviteViewHolder target;

    public MessageMemberInviteViewHolder_ViewBinding(MessageMemberInviteViewHolder target, View source) {
        this.target = target;
        // Fails at bind time if the source view has no TextView under R.id.text, and names the
        // field in the error.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8891, new Class[0], Void.TYPE);
            return;
        }
        MessageMemberInviteViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.textView = null;
    }
}
