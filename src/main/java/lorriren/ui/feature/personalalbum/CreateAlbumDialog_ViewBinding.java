/*
 * Binds the views of an album-creation dialog layout to fields of a CreateAlbumDialog and clears
 * them again. The constructor looks up each view by id in the given root view and stores it on the
 * target. unbind nulls the same fields once, and a second call fails.
 */
package lorriren.ui.feature.personalalbum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class CreateAlbumDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private CreateAlbumDialog target;

    /**
     * Each required lookup throws when the id is missing from source, and the message names the
     * field. The typed lookups also cast the view, so a layout whose view has the wrong type fails
     * here rather than later.
     */
    public CreateAlbumDialog_ViewBinding(CreateAlbumDialog target, View source) {
        this.target = target;

        target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
        target.edit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'edit'", EditText.class);
        target.normal = Utils.findRequiredViewAsType(source, R.id.normal, "field 'normal'", ViewGroup.class);
        target.normalAvatar = Utils.findRequiredViewAsType(source, R.id.normal_avatar, "field 'normalAvatar'", ImageView.class);
        target.baby = Utils.findRequiredViewAsType(source, R.id.baby, "field 'baby'", ViewGroup.class);
        target.babyAvatar = Utils.findRequiredViewAsType(source, R.id.baby_avatar, "field 'babyAvatar'", ImageView.class);
        target.albumTypeLayout = Utils.findRequiredView(source, R.id.album_type_layout, "field 'albumTypeLayout'");
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a redirect for this call, it dispatches there and returns, and
        // the unbinding below does not run.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12907, new Class[0], Void.TYPE);
            return;
        }
        CreateAlbumDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are nulled, so a repeated unbind hits the
        // exception above.
        this.target = null;

        target.close = null;
        target.titleView = null;
        target.create = null;
        target.edit = null;
        target.normal = null;
        target.normalAvatar = null;
        target.baby = null;
        target.babyAvatar = null;
        target.albumTypeLayout = null;
    }
}
