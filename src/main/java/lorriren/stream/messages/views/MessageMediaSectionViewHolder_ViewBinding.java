/*
 * Binds the single grid view of MessageMediaSectionViewHolder by id and clears it again in unbind.
 * The layout must contain a SquareGridLayout with id container, or the lookup fails.
 */
package lorriren.stream.messages.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;
import lorriren.ui.widget.SquareGridLayout;

public class MessageMediaSectionViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MessageMediaSectionViewHolder target;

    public MessageMediaSectionViewHolder_ViewBinding(MessageMediaSectionViewHolder target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", SquareGridLayout.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8886, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8886, new Class[0], Void.TYPE);
            return;
        }
        // A second unbind throws, because the first call already set target to null.
        MessageMediaSectionViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.container = null;
    }
}
