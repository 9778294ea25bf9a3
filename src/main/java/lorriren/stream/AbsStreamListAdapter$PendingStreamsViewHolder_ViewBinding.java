/*
 * Connects PendingStreamsViewHolder to its pending container and its CardStackView, and later
 * disconnects them. Each required view is looked up by id and throws if absent or of the wrong
 * class. unbind works once and throws on any later call. If the Robust redirect takes the call,
 * the normal clearing is skipped.
 */
package lorriren.stream;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.widget.CardStackView;

public class AbsStreamListAdapter$PendingStreamsViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirect;
    private AbsStreamListAdapter.PendingStreamsViewHolder target;

    public AbsStreamListAdapter$PendingStreamsViewHolder_ViewBinding(AbsStreamListAdapter.PendingStreamsViewHolder target, View source) {
        this.target = target;

        target.pendingContainer = Utils.findRequiredView(source, R.id.pending_container, "field 'pendingContainer'");
        target.stackView = Utils.findRequiredViewAsType(source, R.id.card_stack, "field 'stackView'", CardStackView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 9150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 9150, new Class[0], Void.TYPE);
            return;
        }
        AbsStreamListAdapter.PendingStreamsViewHolder target = this.target;
        // A null target means an earlier unbind has already cleared the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pendingContainer = null;
        target.stackView = null;
    }
}
