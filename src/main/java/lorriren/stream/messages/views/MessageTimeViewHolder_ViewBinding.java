/*
 * Fills and clears the textView field of MessageTimeViewHolder. The constructor binds from the
 * given source view, and unbind undoes this exactly once.
 */
package lorriren.stream.messages.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class MessageTimeViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MessageTimeViewHolder target;

    public MessageTimeViewHolder_ViewBinding(MessageTimeViewHolder target, View source) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        // A loaded patch for unbind replaces the body below and returns early.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8899, new Class[0], Void.TYPE);
            return;
        }
        MessageTimeViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // A null target marks the binding as spent for the repeat check above.
        this.target = null;
        target.textView = null;
    }
}
