/*
 * Connects a PendingStreamViewHolder's five view fields to the children of its card view, and
 * releases them again. The constructor finds each child by resource id. unbind nulls the same five
 * fields after clearing the holder reference, so a second unbind fails.
 */
package lorriren.stream.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;
import lorriren.ui.feature.stream.GroupHeaderView;

public class CardStackView$PendingStreamViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private CardStackView.PendingStreamViewHolder holder;

    /**
     * Reached from ButterKnife.bind in the holder's constructor. A missing id makes the lookup
     * throw, and the error names the field. Image and the two texts are cast to their declared
     * types. The buttons stay plain Views because only click listeners are set on them.
     */
    public CardStackView$PendingStreamViewHolder_ViewBinding(CardStackView.PendingStreamViewHolder holder, View view) {
        this.holder = holder;
        holder.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", GroupHeaderView.class);
        holder.textTitle = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'textTitle'", TextView.class);
        holder.textUpdate = Utils.findRequiredViewAsType(view, R.id.text_update, "field 'textUpdate'", TextView.class);
        holder.buttonConfirm = Utils.findRequiredView(view, R.id.btn_confirm, "field 'buttonConfirm'");
        holder.buttonCancel = Utils.findRequiredView(view, R.id.btn_cancel, "field 'buttonCancel'");
    }

    @Override
    public void unbind() {
        // If a patch is registered on changeRedirect, PatchProxy runs it and the normal body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 10012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 10012, new Class[0], Void.TYPE);
            return;
        }
        CardStackView.PendingStreamViewHolder holder = this.holder;
        // A null holder means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.image = null;
        holder.textTitle = null;
        holder.textUpdate = null;
        holder.buttonConfirm = null;
        holder.buttonCancel = null;
    }
}
