/*
 * Shows a plain title cell for an AlbumListItem whose data is the title string, with the cover
 * overlay shown or hidden by the item's expanded flag. The constructor inflates the text layout
 * and binds views through ButterKnife, then passes the parent's context and root view to
 * PreloadManager.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AlbumListItem;
import lorriren.PreloadManager;
import lorriren.ui.feature.main.album.AlbumHelper;

/**
 * Title-only album cell. The title comes from item.getData().
 */
public class AlbumTextViewHolder extends BaseViewHolder<AlbumListItem<String>> {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect patchRedirect;

    @BindView(R.id.title) TextView title;
    @BindView(R.id.cover_view) View coverView;

    public AlbumTextViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_grid_text);
        ButterKnife.bind(this, itemView);
        // The cast requires the parent's context to be an Activity; any other context throws
        // ClassCastException here, at construction.
        PreloadManager.a().a((Activity) parent.getContext(), parent.getRootView());
    }

    @Override
    public void bind(AlbumListItem<String> item) {
        // When PatchProxy has a redirect for bind, the call goes there and the title and overlay
        // below are left untouched.
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 12303, new Class[]{AlbumListItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 12303, new Class[]{AlbumListItem.class}, Void.TYPE);
            return;
        }
        // A null item leaves the previous title and overlay state on the recycled cell.
        if (item != null) {
            title.setText(item.getData());
            if (item.isExpanded()) {
                AlbumHelper.show(coverView);
            } else {
                AlbumHelper.hide(coverView);
            }
        }
    }
}
