/*
 * Binds and releases the views of MessageMediaPostViewHolder: the constructor looks up six views
 * by id in source and assigns them to the holder's package-visible fields, and unbind sets those
 * fields back to null. unbind succeeds only once per binding.
 */
package lorriren.stream.messages.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;
import lorriren.stream.widget.RoundedMediaView;
import lorriren.ui.widget.SquareGridLayout;

public class MessageMediaPostViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MessageMediaPostViewHolder target;

    public MessageMediaPostViewHolder_ViewBinding(MessageMediaPostViewHolder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or its view has another type, so both
        // post layouts the holder can inflate must contain all six ids with these types.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.vipMemberBadge = Utils.findRequiredViewAsType(source, R.id.vip_member_badge, "field 'vipMemberBadge'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", SquareGridLayout.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'save'", TextView.class);
        target.singleImage = Utils.findRequiredViewAsType(source, R.id.single_image, "field 'singleImage'", RoundedMediaView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8882, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8882, new Class[0], Void.TYPE);
            return;
        }
        MessageMediaPostViewHolder target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared first, then each view field, so the holder keeps no view references
        // afterwards.
        this.target = null;
        target.avatar = null;
        target.vipMemberBadge = null;
        target.name = null;
        target.container = null;
        target.save = null;
        target.singleImage = null;
    }
}
