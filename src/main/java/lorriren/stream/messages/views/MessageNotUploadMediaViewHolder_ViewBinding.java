/*
 * Holds the view binding for MessageNotUploadMediaViewHolder. The constructor looks up the
 * required TextView and stores it in the holder, and unbind reverses that and refuses a second
 * call.
 */
package lorriren.stream.messages.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class MessageNotUploadMediaViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MessageNotUploadMediaViewHolder target;

    public MessageNotUploadMediaViewHolder_ViewBinding(MessageNotUploadMediaViewHolder target, View source) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        // When patchRedirect carries a patch for this method, the patched code runs instead and
        // the unbind below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8893, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8893, new Class[0], Void.TYPE);
            return;
        }
        MessageNotUploadMediaViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference here is what makes a repeated unbind hit the exception above.
        this.target = null;
        target.textView = null;
    }
}
