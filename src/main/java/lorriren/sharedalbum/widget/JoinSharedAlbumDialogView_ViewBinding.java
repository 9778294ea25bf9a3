/*
 * Connects a JoinSharedAlbumDialogView's view fields to the views in a given layout tree, and
 * later releases them. The constructor looks up each id under source, checks its type and stores
 * it on the target. unbind clears those fields and the stored target, and it may run only once.
 */
package lorriren.sharedalbum.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

public class JoinSharedAlbumDialogView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private JoinSharedAlbumDialogView target;

    /**
     * Every lookup is required: a missing id, or a view of the wrong type, makes construction
     * fail, so the layout must contain all seven views.
     */
    public JoinSharedAlbumDialogView_ViewBinding(JoinSharedAlbumDialogView target, View source) {
        this.target = target;
        target.img = Utils.findRequiredViewAsType(source, R.id.md_img, "field 'img'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCreateBy = Utils.findRequiredViewAsType(source, R.id.tv_create_by, "field 'tvCreateBy'", TextView.class);
        target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
        target.tv_MediaCount = Utils.findRequiredViewAsType(source, R.id.tv_media_count, "field 'tv_MediaCount'", TextView.class);
        // tvSubItem is stored as a plain View, so no type check applies to it.
        target.tvSubItem = Utils.findRequiredView(source, R.id.tv_sub_item, "field 'tvSubItem'");
        target.tvErrorTitle = Utils.findRequiredViewAsType(source, R.id.tv_error_title, "field 'tvErrorTitle'", TextView.class);
    }

    @Override public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9061, new Class[0], Void.TYPE);
            return;
        }
        JoinSharedAlbumDialogView target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored target is cleared before the fields, which makes any later call fail the
        // check above.
        this.target = null;

        target.img = null;
        target.tvTitle = null;
        target.tvCreateBy = null;
        target.tvMemberCount = null;
        target.tv_MediaCount = null;
        target.tvSubItem = null;
        target.tvErrorTitle = null;
    }
}
