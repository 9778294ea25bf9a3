/*
 * Connects the six views of one shared-album row to the fields of the album view holder, and
 * releases them again. The constructor resolves each id in the row view with
 * findRequiredViewAsType, which fails if a view is absent or has another type; the quoted field
 * name feeds that error message. unbind may run only once: it nulls target first, then every
 * field, so a later call throws.
 */
package lorriren.sharedalbum;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ui.widget.RedDotView;

public class SharedAlbumListAdapter$SharedAlbumViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedAlbumListAdapter.SharedAlbumViewHolder target;

    public SharedAlbumListAdapter$SharedAlbumViewHolder_ViewBinding(SharedAlbumListAdapter.SharedAlbumViewHolder sharedAlbumViewHolder, View view) {
        this.target = sharedAlbumViewHolder;

        sharedAlbumViewHolder.tvSharedAlbumName = Utils.findRequiredViewAsType(view, R.id.tv_shared_album_name, "field 'tvSharedAlbumName'", TextView.class);
        sharedAlbumViewHolder.rdvMessageCount = Utils.findRequiredViewAsType(view, R.id.rdv_message_count, "field 'rdvMessageCount'", RedDotView.class);
        sharedAlbumViewHolder.tvCreateTime = Utils.findRequiredViewAsType(view, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
        sharedAlbumViewHolder.tvNotificationClose = Utils.findRequiredViewAsType(view, R.id.tv_notification_close, "field 'tvNotificationClose'", ImageView.class);
        sharedAlbumViewHolder.tvPin = Utils.findRequiredViewAsType(view, R.id.tv_pin, "field 'tvPin'", TextView.class);
        // This is the nested RecyclerView that the holder's constructor then gives its own layout
        // manager and adapter.
        sharedAlbumViewHolder.rvMediaCoverList = Utils.findRequiredViewAsType(view, R.id.rv_media_cover_list, "field 'rvMediaCoverList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // A redirect installed in changeQuickRedirect replaces the whole body, and nothing is
        // cleared in that case.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8151, new Class[0], Void.TYPE);
            return;
        }
        SharedAlbumListAdapter.SharedAlbumViewHolder sharedAlbumViewHolder = this.target;
        if (sharedAlbumViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields is what lets the null check above catch a repeated
        // call.
        this.target = null;
        sharedAlbumViewHolder.tvSharedAlbumName = null;
        sharedAlbumViewHolder.rdvMessageCount = null;
        sharedAlbumViewHolder.tvCreateTime = null;
        sharedAlbumViewHolder.tvNotificationClose = null;
        sharedAlbumViewHolder.tvPin = null;
        sharedAlbumViewHolder.rvMediaCoverList = null;
    }
}
