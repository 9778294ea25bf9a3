/*
 * Wraps each tag in a MediaGroupItem and binds it with AlbumPersonalGridViewHolder, which is given
 * albumEvents so that a tapped album is published there.
 */
package lorriren;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.Album;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.ui.feature.main.album.viewholder.AlbumPersonalGridViewHolder;
import rx.subjects.PublishSubject;

/** The category albums of the album page in one horizontal strip; a tapped album goes to albumEvents. */
public class CategoryAdapter extends RecyclerView.Adapter<AlbumPersonalGridViewHolder> {
    private final MediaLoader mediaLoader;
    private final PublishSubject<Album> albumEvents;
    private final List<MediaGroupItem> items = new ArrayList<>();

    public CategoryAdapter(MediaLoader mediaLoader, Context context, PublishSubject<Album> albumEvents) {
        this.mediaLoader = mediaLoader;
        this.albumEvents = albumEvents;
    }

    public void setData(List<TagItem> tags) {
        // Replaces the whole list and redraws every row; an empty list leaves the strip empty, and
        // a null list throws.
        items.clear();
        for (int i = 0; i < tags.size(); i++) {
            // The flags mark the first and last entries: three tags get (true, false), (false,
            // false) and (false, true), and a single tag gets both true.
            items.add(new MediaGroupItem(0, 1, tags.get(i), i == 0, i == tags.size() - 1));
        }
        notifyDataSetChanged();
    }

    @Override
    public AlbumPersonalGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumPersonalGridViewHolder(parent, mediaLoader, albumEvents, R.layout.item_grid_personal_entry, null);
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
