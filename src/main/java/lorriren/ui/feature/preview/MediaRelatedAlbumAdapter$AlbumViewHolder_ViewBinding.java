/*
 * Binds a related-album row's cover and name fields to views inside its item view, and clears them
 * on unbind. The binding keeps the holder as its target until unbind, which can succeed only once.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.RatioRoundedImageView;

public class MediaRelatedAlbumAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private MediaRelatedAlbumAdapter.AlbumViewHolder target;

    /**
     * Both lookups throw if the row layout lacks album_img or album_name.
     */
    public MediaRelatedAlbumAdapter$AlbumViewHolder_ViewBinding(MediaRelatedAlbumAdapter.AlbumViewHolder albumViewHolder, View view) {
        this.target = albumViewHolder;
        albumViewHolder.albumCover = Utils.findRequiredViewAsType(view, R.id.album_img, "field 'albumCover'", RatioRoundedImageView.class);
        albumViewHolder.albumName = Utils.findRequiredViewAsType(view, R.id.album_name, "field 'albumName'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 13499, new Class[0], Void.TYPE);
            return;
        }
        MediaRelatedAlbumAdapter.AlbumViewHolder albumViewHolder = this.target;
        // A null target means unbind has already run, so a repeated call is reported here.
        if (albumViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        albumViewHolder.albumCover = null;
        albumViewHolder.albumName = null;
    }
}
