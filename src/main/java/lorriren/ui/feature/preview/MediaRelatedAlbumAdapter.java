/*
 * Lists related albums as rows with a cover and a name, and opens the album that is tapped.
 * setAlbums replaces the list and triggers a rebind. Each bind fills a row through AlbumViewHolder
 * and attaches a listener that holds the row position. onAlbumClick logs the click, then opens a
 * collection or album screen, in a guest or logged-in form. setAlbums, the adapter callbacks and
 * bindAlbum first check PatchProxy and run a patch in place of their body when one is present.
 */
package lorriren.ui.feature.preview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.Navigator2;
import lorriren.model.data.Album;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.RatioRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MediaRelatedAlbumAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * This list is public and mutable. setAlbums copies into this same list instead of replacing
     * it, so the reference stays stable.
     */
    public List<TagItem> albums = new ArrayList<>();
    private MediaLoader imageLoader;
    private Context context;
    private final long sourceId;

    public MediaRelatedAlbumAdapter(Context context, long sourceId) {
        this.context = context;
        this.sourceId = sourceId;
        // All rows share one loader, which AlbumViewHolder reaches through the enclosing adapter.
        this.imageLoader = new MediaLoader(context);
    }

    public void setAlbums(List<TagItem> albums) {
        if (PatchProxy.isSupport(new Object[]{albums}, this, changeRedirect, false, 13492, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{albums}, this, changeRedirect, false, 13492, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clearing before adding makes this a full replacement, so an empty input leaves zero
        // rows. notifyDataSetChanged then rebinds every visible row.
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeRedirect, false, 13493, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeRedirect, false, 13493, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : new AlbumViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeRedirect, false, 13494, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeRedirect, false, 13494, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (viewHolder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) viewHolder).bindAlbum(albums.get(position));
            // A new listener carrying the current position is attached on each bind. setAlbums
            // forces a full rebind, which refreshes these positions when the list is replaced.
            viewHolder.itemView.setOnClickListener(new AlbumClickListener(this, position));
        }
    }

    final void onAlbumClick(int position, View view) {
        // Every click is logged with the current row count, including clicks on types that open
        // nothing.
        Analytics2.logEvent("clickAlbum", getItemCount());

        Album album = albums.get(position).album;
        // Type 100 opens a collection and type 4 opens an album, each in guest form when no user
        // is logged in. Any other type does nothing after the log.
        switch (album.type) {
            case 100:
                if (AccountManager.getInstance().isLoggedIn()) {
                    Navigator2.openCollection(context, album, null);
                } else {
                    Navigator2.openCollectionAsGuest(context, album, null);
                }
                break;
            case 4:
                if (AccountManager.getInstance().isLoggedIn()) {
                    Navigator2.openAlbum(context, album, null);
                } else {
                    Navigator2.openAlbumAsGuest(context, album, null);
                }
                break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13495, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 13495, new Class[0], Integer.TYPE)).intValue();
        }
        // albums starts non-null but is public, so if it is set to null this returns zero rows
        // instead of throwing.
        if (albums != null) {
            return albums.size();
        }
        return 0;
    }

    class AlbumViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeRedirect;
        @BindView(R.id.album_img)
        RatioRoundedImageView albumCover;

        @BindView(R.id.album_name)
        TextView albumName;

        AlbumViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_media_related_album_item);
            // Fills albumCover and albumName from itemView through the generated binding, which
            // bindAlbum needs.
            ButterKnife.bind(this, itemView);
        }

        public void bindAlbum(TagItem tag) {
            if (PatchProxy.isSupport(new Object[]{tag}, this, changeRedirect, false, 13498, new Class[]{TagItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag}, this, changeRedirect, false, 13498, new Class[]{TagItem.class}, Void.TYPE);
                return;
            }

            // tag.album must be non-null here, as it must be in onAlbumClick.
            imageLoader.load(tag.cover, albumCover);
            albumName.setText(tag.album.name);
        }
    }
}
