/*
 * Shows the album page's rows, one per AlbumListItem in its list, and picks a holder by each row's
 * view type. The page fills the list with setItems and toggles editing with setEditMode. Both
 * calls set every row's expanded flag to the edit mode and redraw the whole list. Only the
 * smart-albums row is reshaped at bind time: its people and two tag lists become one tag list.
 */
package lorriren;

import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.Album;
import lorriren.model.data.FavoriteItem;
import lorriren.model.data.Person;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.ui.feature.main.album.viewholder.AlbumCategorySectionViewHolder;
import lorriren.ui.feature.main.album.viewholder.AlbumFavoriteSectionViewHolder;
import lorriren.ui.feature.main.album.viewholder.AlbumPersonalGridViewHolder;
import lorriren.ui.feature.main.album.viewholder.AlbumTextViewHolder;
import lorriren.ui.feature.main.album.viewholder.BaseViewHolder;
import lorriren.ui.feature.main.album.viewholder.CreateNewAlbumViewHolder;
import rx.subjects.PublishSubject;

/**
 * The rows of the album page (AlbumItemFactory's view types) over the lists the page loads. A tapped
 * album goes to coverSignal, a tap on the new-album cell to pendingAlbums; in edit mode each row is
 * covered.
 */
public class AlbumAdapter<T extends AlbumListItem> extends RecyclerView.Adapter<BaseViewHolder> {
    public List<TagItem> smartTags;
    public List<TagItem> extraSmartTags;
    public List<TagItem> categoryTags;
    public List<TagItem> peopleTags;
    public List<FavoriteItem> favoriteItems = new ArrayList<>();
    public List<Person> userAlbums = new ArrayList<>();
    public List<Person> sharedAlbums = new ArrayList<>();

    /**
     * Public streams handed to the holders below; selectedCount goes only to the favorites holder.
     */
    public final PublishSubject<AlbumEntry> selectedAlbums = PublishSubject.create();
    public final PublishSubject<Integer> selectedCount = PublishSubject.create();
    public final PublishSubject<AlbumEntry> pendingAlbums = PublishSubject.create();
    public final PublishSubject<Album> coverSignal = PublishSubject.create();
    /**
     * Given to the new-album holder; the constructor re-emits each of its events on pendingAlbums,
     * so the holder never holds the public stream.
     */
    private final PublishSubject<AlbumListItem> createEvents = PublishSubject.create();

    private final MediaLoader mediaLoader;
    private final List<T> items = new ArrayList<>();
    /**
     * Kept so that rows set later take the current mode.
     */
    private boolean editMode;

    public AlbumAdapter(MediaLoader mediaLoader) {
        this.mediaLoader = mediaLoader;
        createEvents.subscribe(pendingAlbums::onNext);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Copies the rows, so later changes to the caller's list show only after another setItems;
     * re-applying the stored mode marks the new rows expanded like the old ones and redraws.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        setEditMode(editMode);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (T item : items) {
            item.setExpanded(editMode);
        }
        notifyDataSetChanged();
    }

    /** Forgets the shown rows and the favorites, so that the next rebuild starts afresh. */
    public void reset() {
        items.clear();
        // A new list rather than clear(), so a list the page read from this field earlier keeps
        // its items. The tag and album lists and the edit mode stay as they are.
        favoriteItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case AlbumItemFactory.TYPE_FAVORITES:
                return new AlbumFavoriteSectionViewHolder(parent, mediaLoader, coverSignal, selectedCount, null);
            case AlbumItemFactory.TYPE_TITLE:
                return new AlbumTextViewHolder(parent);
            case AlbumItemFactory.TYPE_SMART_ALBUMS:
            case AlbumItemFactory.TYPE_CATEGORIES:
                return new AlbumCategorySectionViewHolder(parent, mediaLoader, coverSignal);
            case AlbumItemFactory.TYPE_PERSON_PLACEHOLDER:
                return new CreateNewAlbumViewHolder(parent, createEvents);
            case AlbumItemFactory.TYPE_MEDIA_GROUP:
                return new AlbumPersonalGridViewHolder(parent, mediaLoader, coverSignal);
            // TYPE_SPACER and any type not listed above fall here.
            default:
                return new SpacerViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        T item = items.get(position);
        // This row's data must be the pair that AlbumItemFactory.createSmartAlbums builds. It is
        // flattened into a new row with the same type, span and expanded flag, because the
        // category holder binds a plain tag list.
        if (item.getViewType() == AlbumItemFactory.TYPE_SMART_ALBUMS) {
            AlbumListItem<List<TagItem>> strip = new AlbumListItem<>(item.getViewType(), item.getSpanSize(),
                    smartAlbums((Pair<List<Person>, Pair<List<TagItem>, List<TagItem>>>) item.getData()));
            strip.setExpanded(item.isExpanded());
            holder.bind(strip);
        } else {
            holder.bind(item);
        }
    }

    /** A person's album, then the smart tags, then the extra smart tags; a null list adds nothing. */
    static List<TagItem> smartAlbums(Pair<List<Person>, Pair<List<TagItem>, List<TagItem>>> lists) {
        // lists.second must not be null. Example: two people, three smart tags and a null extra
        // list give five entries, with the people first.
        List<TagItem> albums = new ArrayList<>();
        if (lists.first != null) {
            for (Person person : lists.first) {
                albums.add(FavoriteItem.fromPerson(person, 0, false).item);
            }
        }
        if (lists.second.first != null) {
            albums.addAll(lists.second.first);
        }
        if (lists.second.second != null) {
            albums.addAll(lists.second.second);
        }
        return albums;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The gap between two sections. */
    static class SpacerViewHolder extends BaseViewHolder<AlbumListItem> {
        SpacerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_album_spacer);
        }

        /**
         * Binds nothing: the layout alone makes the gap.
         */
        @Override
        public void bind(AlbumListItem item) {
        }
    }
}
