/*
 * Fills the five views that a stream row reads from its item view: the avatar GroupHeaderView,
 * three TextViews and the new flag. The lookups run in the constructor, before bind can touch any
 * field, and ButterKnife's Utils throws when an id is missing or the type does not match. unbind
 * clears target and then each field, so it runs at most once. A Robust redirect that supports the
 * method replaces the body.
 */
package lorriren.stream;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ui.feature.stream.GroupHeaderView;

public class AbsStreamListAdapter$StreamViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirect;
    private AbsStreamListAdapter.StreamViewHolder target;

    public AbsStreamListAdapter$StreamViewHolder_ViewBinding(AbsStreamListAdapter.StreamViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", GroupHeaderView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.updateDes, "field 'info'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.newFlag = Utils.findRequiredView(source, R.id.new_flag, "field 'newFlag'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 9158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 9158, new Class[0], Void.TYPE);
            return;
        }
        AbsStreamListAdapter.StreamViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.title = null;
        target.info = null;
        target.time = null;
        target.newFlag = null;
    }
}
