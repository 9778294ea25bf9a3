/*
 * Attaches the five views of the shared-album list page to the fields of SharedAlbumListScreen and
 * detaches them later. The constructor looks up each id in the page view with
 * findRequiredViewAsType, which fails if a view is missing or of the wrong type. unbind nulls the
 * stored screen and then every bound field, and may run only once.
 */
package lorriren.sharedalbum;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedAlbumListScreen_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedAlbumListScreen target;

    public SharedAlbumListScreen_ViewBinding(SharedAlbumListScreen target, View view) {
        this.target = target;

        target.rvSharedAlbumList = Utils.findRequiredViewAsType(view, R.id.rv_shared_album_list, "field 'rvSharedAlbumList'", RecyclerView.class);

        target.btnCreateSharedAlbum = Utils.findRequiredViewAsType(view, R.id.btn_create_shared_album, "field 'btnCreateSharedAlbum'", Button.class);

        target.llEmpty = Utils.findRequiredViewAsType(view, R.id.ll_empty, "field 'llEmpty'", RelativeLayout.class);

        target.btnCreate = Utils.findRequiredViewAsType(view, R.id.btn_create, "field 'btnCreate'", LinearLayout.class);

        target.btnInput = Utils.findRequiredViewAsType(view, R.id.btn_input, "field 'btnInput'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A redirect in changeQuickRedirect takes over the call, and nothing is cleared in that
        // case.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8196, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8196, new Class[0], Void.TYPE);
            return;
        }
        SharedAlbumListScreen target = this.target;
        if (target == null) {
            // Thrown on a second unbind, because the first one already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvSharedAlbumList = null;
        target.btnCreateSharedAlbum = null;
        target.llEmpty = null;
        target.btnCreate = null;
        target.btnInput = null;
    }
}
