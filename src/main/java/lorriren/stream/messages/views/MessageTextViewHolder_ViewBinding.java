/*
 * Connects MessageTextViewHolder to its TextView. It uses the raw holder type, so one binding
 * class serves every type argument of the generic holder.
 */
package lorriren.stream.messages.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class MessageTextViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MessageTextViewHolder target;

    public MessageTextViewHolder_ViewBinding(MessageTextViewHolder target, View source) {
        this.target = target;
        // Throws at construction if the item view lacks a TextView with id text.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8897, new Class[0], Void.TYPE);
            return;
        }
        // Copied to a local so the holder's field can be cleared after the null check.
        MessageTextViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.textView = null;
    }
}
