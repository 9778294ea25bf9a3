package lorriren;

import android.content.Context;

import androidx.core.util.Pair;

import java.util.List;

import lorriren.model.data.FavoriteItem;
import lorriren.model.data.Person;
import lorriren.model.data.TagItem;
import lorriren.ui.feature.main.album.AlbumGridConfig;

/** Makes the rows of the album page, each placed at the position that the page gives it. */
public final class AlbumItemFactory {
    public static final int TYPE_FAVORITES = 1;
    public static final int TYPE_SPACER = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_SMART_ALBUMS = 4;
    public static final int TYPE_CATEGORIES = 5;
    public static final int TYPE_PERSON_PLACEHOLDER = 6;
    /** A personal album's cell, one column wide. */
    public static final int TYPE_MEDIA_GROUP = 20000;

    private AlbumItemFactory() {
    }

    private static <T> AlbumListItem<T> row(int viewType, T data, int position) {
        AlbumListItem<T> item = new AlbumListItem<>(viewType, AlbumGridConfig.getSpanCount(), data);
        item.setPosition(position);
        return item;
    }

    public static AlbumListItem<List<FavoriteItem>> createFavorites(Context context, List<FavoriteItem> items, int position) {
        return row(TYPE_FAVORITES, items, position);
    }

    public static AlbumListItem<Integer> createSpacer(int position) {
        return row(TYPE_SPACER, position, position);
    }

    public static AlbumListItem<String> createTitle(String title, int position) {
        return row(TYPE_TITLE, title, position);
    }

    /** The people, then the smart tags and the extra smart tags, in one strip; the caller places it. */
    public static AlbumListItem<Pair<List<Person>, Pair<List<TagItem>, List<TagItem>>>> createSmartAlbums(
            Context context, List<Person> people, List<TagItem> smartTags, List<TagItem> extraSmartTags) {
        return row(TYPE_SMART_ALBUMS, Pair.create(people, Pair.create(smartTags, extraSmartTags)), 0);
    }

    public static AlbumListItem<List<TagItem>> createCategories(Context context, List<TagItem> tags, int position) {
        return row(TYPE_CATEGORIES, tags, position);
    }

    /** Stands where the personal albums go while there are none: the cell that makes one. */
    public static AlbumListItem<Integer> createPersonPlaceholder(int position) {
        AlbumListItem<Integer> item = new AlbumListItem<>(TYPE_PERSON_PLACEHOLDER, 1, position);
        item.setPosition(position);
        return item;
    }
}
