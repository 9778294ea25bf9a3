/*
 * Connects a StreamViewHolder to the seven views of a stream row and later detaches it. The
 * constructor looks up each view in the row by id and stores it in the holder's fields, and unbind
 * reverses this by nulling the same fields. The holder is kept in target between the two calls,
 * and a null target marks the binding as already undone.
 */
package lorriren.ui.feature.contact;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.FeedMultiImageView;

public class MyProfileAdapter$StreamViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MyProfileAdapter.StreamViewHolder target;

    public MyProfileAdapter$StreamViewHolder_ViewBinding(MyProfileAdapter.StreamViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has a different class, and the
        // quoted field name only appears in that message. Ids and fields don't always match by
        // name: R.id.update fills info.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.update, "field 'info'", TextView.class);
        target.debugInfo = Utils.findRequiredViewAsType(source, R.id.debug_info, "field 'debugInfo'", TextView.class);
        target.newFlag = Utils.findRequiredView(source, R.id.new_flag, "field 'newFlag'");
        target.pinFlag = Utils.findRequiredView(source, R.id.pin_flag, "field 'pinFlag'");
        target.imageListView = Utils.findRequiredViewAsType(source, R.id.images, "field 'imageListView'", FeedMultiImageView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11433, new Class[0], Void.TYPE);
            return;
        }
        MyProfileAdapter.StreamViewHolder target = this.target;
        // A second unbind throws here, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.info = null;
        target.debugInfo = null;
        target.newFlag = null;
        target.pinFlag = null;
        target.imageListView = null;
        target.tvDate = null;
    }
}
