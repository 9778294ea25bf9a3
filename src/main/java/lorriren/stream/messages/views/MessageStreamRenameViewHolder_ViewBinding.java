/*
 * Binds and unbinds the text view of MessageStreamRenameViewHolder. The field has no access
 * modifier, so this class in the same package can assign it directly.
 */
package lorriren.stream.messages.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class MessageStreamRenameViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MessageStreamRenameViewHolder target;

    public MessageStreamRenameViewHolder_ViewBinding(MessageStreamRenameViewHolder target, View source) {
        this.target = target;
        // The string names the field in the exception ButterKnife raises when R.id.text is absent
        // or is not a TextView.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8895, new Class[0], Void.TYPE);
            return;
        }
        MessageStreamRenameViewHolder target = this.target;
        // A binding can be released only once. After that, target is null and any later call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.textView = null;
    }
}
