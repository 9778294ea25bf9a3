/*
 * Shows the album page's frequent albums in a strip. setData wraps each favorite's item in a
 * MediaGroupItem, passes it the editing flag and redraws the whole list. Each holder gets the
 * media loader, both event subjects and the personal-entry layout, and binds the wrapper at its
 * position.
 */
package lorriren;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.Album;
import lorriren.model.data.FavoriteItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.ui.feature.main.album.viewholder.AlbumPersonalGridViewHolder;
import rx.subjects.PublishSubject;

/**
 * The frequent albums of the album page in one horizontal strip: a tapped album goes to
 * albumEvents; while the page edits (expanded), each cell is covered.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<AlbumPersonalGridViewHolder> {
    private final MediaLoader mediaLoader;
    private final PublishSubject<Album> albumEvents;
    private final PublishSubject<Album> favoriteEvents;
    private final List<MediaGroupItem> items = new ArrayList<>();

    public FavoriteAdapter(MediaLoader mediaLoader, Context context, PublishSubject<Album> albumEvents,
                           PublishSubject<Album> favoriteEvents) {
        this.mediaLoader = mediaLoader;
        this.albumEvents = albumEvents;
        this.favoriteEvents = favoriteEvents;
    }

    /**
     * Replaces every item, so an empty list leaves a blank strip. The fourth and fifth arguments
     * are true only for the first and the last favorite: with three favorites they come out
     * (true,false), (false,false), (false,true), and a single favorite gets both true.
     */
    public void setData(List<FavoriteItem> favorites, boolean expanded) {
        items.clear();
        for (int i = 0; i < favorites.size(); i++) {
            MediaGroupItem item = new MediaGroupItem(0, 1, favorites.get(i).item, i == 0, i == favorites.size() - 1);
            item.setExpanded(expanded);
            items.add(item);
        }
        // The list is rebuilt wholesale and no per-item changes are tracked, so the whole strip is
        // redrawn.
        notifyDataSetChanged();
    }

    @Override
    public AlbumPersonalGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumPersonalGridViewHolder(parent, mediaLoader, albumEvents, R.layout.item_grid_personal_entry, favoriteEvents);
    }

    @Override
    public void onBindViewHolder(AlbumPersonalGridViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
