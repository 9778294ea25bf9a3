/*
 * Builds and shows the album list as a vertical grid of rows for favorites, smart albums,
 * categories and person-tag media groups. Callers hand in tag lists through setData2 and person
 * lists through setAlbumLists. Both store the lists on the shared AlbumAdapter and call
 * refreshAlbums, which recomputes favorites from the session's saved ids and rebuilds the rows in
 * buildAlbumItems. The adapter's item list also drives the grid's span sizes and the MosaicHelper
 * preloading, which asks this screen for group items, preload requests and item sizes. Selection,
 * pending and cover events are exposed as the adapter's PublishSubjects.
 */
package lorriren.ui.feature.main.album;

import android.app.Activity;
import android.content.Context;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AccountManager;
import lorriren.AlbumAdapter;
import lorriren.AlbumEntry;
import lorriren.AlbumItemFactory;
import lorriren.AlbumListItem;
import lorriren.Analytics2;
import lorriren.App;
import lorriren.MediaGroupItem;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.Logger2;
import lorriren.commonutil.Analytics;
import lorriren.model.SessionModel;
import lorriren.model.data.Album;
import lorriren.model.data.FavoriteItem;
import lorriren.model.data.Media;
import lorriren.model.data.Person;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.mosaic.MosaicHelper;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own mosaic data source and sizer; only rows with view type 20000, read as
 * MediaGroupItem, take part in preloading and sizing.
 */
public class AlbumScreen extends BaseScreen implements MosaicHelper.MosaicDataSource<AlbumListItem>,
    MosaicHelper.ItemSizer<AlbumListItem> {

  @BindView(R.id.list) LoadMoreRecyclerView loadMoreRecyclerView;
  @BindView(R.id.unlogin_logo) View unloginLogo;

  private AlbumAdapter adapter;
  private MediaLoader mediaLoader;
  private PublishSubject<View> unloginSignal = PublishSubject.create();
  private MosaicHelper mosaicHelper;
  /**
   * Set through setEditMode; refreshAlbums clears it when it accepts a favorites list of a
   * different size.
   */
  public boolean editMode;
  private Activity activity;
  /**
   * These four fields hold the counts last sent to analytics; updateCountsAndReport sends again
   * only when one of them changes, and since all start at zero a first build with all counts zero
   * sends nothing.
   */
  private int personTagCount;
  private int commonTagCount;
  private int otherTagCount;
  private int categoryTagCount;
  /**
   * Last list built by buildAlbumItems and handed to the adapter.
   */
  List<AlbumListItem<?>> displayItems;

  /**
   * Views must be bound first because every later step uses loadMoreRecyclerView; the column count
   * comes from AlbumGridConfig and each row's width in columns from GridSpanSizeLookup.
   */
  AlbumScreen(View content, Activity activity) {
    ButterKnife.bind(this, content);

    this.activity = activity;

    GridLayoutManager layoutManager = new GridLayoutManager(content.getContext(), AlbumGridConfig.getSpanCount(), GridLayoutManager.VERTICAL, false);
    layoutManager.setSpanSizeLookup(new GridSpanSizeLookup());
    loadMoreRecyclerView.setLayoutManager(layoutManager);

    mediaLoader = new MediaLoader(activity);
    adapter = createAdapter(mediaLoader);
    loadMoreRecyclerView.setAdapter(adapter);
    DefaultItemAnimator animator = new DefaultItemAnimator();
    animator.setMoveDuration(300);
    animator.setRemoveDuration(300);
    animator.setChangeDuration(300);
    animator.setAddDuration(300);
    loadMoreRecyclerView.setItemAnimator(animator);

    loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // Turns true on the first scroll-state change and is never reset.
      private boolean scrollStarted = false;

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollStarted = true;

        // mosaicHelper is only assigned at the end of the constructor, so these null checks cover
        // callbacks that arrive before then.
        if (mosaicHelper != null) {
          mosaicHelper.onScrollStateChanged(recyclerView, newState);
        }
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (scrollStarted) {
        }

        if (mosaicHelper != null) {
          mosaicHelper.onScrolled(recyclerView, dx, dy);
        }
      }

    });

    // Created after the adapter exists, because the helper reads rows back through this screen's
    // data-source and sizer methods.
    mosaicHelper = MosaicHelper.create(getViewContext(), this, this, 12);
  }


  /**
   * Picks tag lists out of the sparse array by key: 4 smart tags, 2 extra smart tags, 1
   * categories, 100 people. A missing key leaves that adapter field null, which the isEmpty checks
   * later treat as empty. The logged count is the number of keys, not of tags.
   */
  public void setData2(SparseArray<List<TagItem>> items) {
    long t0 = System.currentTimeMillis();
    adapter.smartTags = items.get(4);
    adapter.extraSmartTags = items.get(2);
    adapter.categoryTags = items.get(1);
    adapter.peopleTags = items.get(100);

    refreshAlbums();

    Logger2.debug("develop", "setData() cost:" + (System.currentTimeMillis() - t0) + "ms, count :" + items.size());
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    adapter.setEditMode(this.editMode);
  }

  /**
   * Matches the session's saved tag and person ids against the lists the adapter currently holds;
   * with no session the result is empty. Favorite tags are added first, then favorite people.
   */
  public List<FavoriteItem> getFavoriteItems() {
    List<FavoriteItem> list = new ArrayList<>();
    SessionModel sessionModel = AccountManager.getSessionModel();
    if (sessionModel != null) {
      Set<String> tagAlbumIds = sessionModel.getFavoriteTags();
      Set<String> showPeopleTags = sessionModel.getFavoritePeople();
      Logger2.debug("EP_Favorite", "tags:" + tagAlbumIds.size() + "people:" + showPeopleTags.size());
      Logger2.debug("EP_Favorite", "tags:" + tagAlbumIds.toString() + "people:" + showPeopleTags.toString());
      addFavoriteItems(list, tagAlbumIds);
      addTaggedAlbums(list, showPeopleTags);
      Logger2.debug("EP_Favorite", "list:" + list.toString());
    }
    return list;
  }

  public void onPositionChanged(int position) {
      switch (position) {
      }
  }

  /**
   * Each saved string is read as "id,partition", e.g. "42,3" gives tag id 42 and partition 3; a
   * string without a comma or with a non-numeric part throws. All four tag lists are searched, so
   * a tag found in two lists is added twice.
   */
  private void addFavoriteItems(List<FavoriteItem> list, Set<String> tagAlbumIds) {
      // Skips parsing altogether when no tag list holds data.
      if (CollectionUtils.isEmpty(adapter.smartTags) && CollectionUtils.isEmpty(adapter.extraSmartTags) && CollectionUtils.isEmpty(adapter.categoryTags) && CollectionUtils.isEmpty(adapter.peopleTags)) {
          return;
      }
      for (String s : tagAlbumIds) {
          long id = Long.parseLong(s.split(",")[0]);
          long partition = Long.parseLong(s.split(",")[1]);
          addMatchingMedia(adapter.smartTags, list, id, partition);
          addMatchingMedia(adapter.extraSmartTags, list, id, partition);
          addMatchingMedia(adapter.categoryTags, list, id, partition);
          addMatchingMedia(adapter.peopleTags, list, id, partition);
      }
  }

  /**
   * Adds one FavoriteItem for every entry whose tag id matches, so repeated entries within one
   * list are all kept.
   */
  private void addMatchingMedia(List<TagItem> tagItems, List<FavoriteItem> favoriteItems, long tagId, long partition) {
      if (CollectionUtils.isEmpty(tagItems)) {
          return;
      }
      for (int i = 0; i < tagItems.size(); i++) {
          TagItem item = tagItems.get(i);
          if (item.tag.id == tagId) {
              FavoriteItem favoriteItem = FavoriteItem.fromTag(item, partition);
              favoriteItems.add(favoriteItem);
          }
      }
  }

  /**
   * Uses the same "id,partition" format as favorite tags; matches from user albums get the flag
   * false and matches from shared albums get true.
   */
  private void addTaggedAlbums(List<FavoriteItem> list, Set<String> showPeopleTags) {
    if (CollectionUtils.isEmpty(adapter.userAlbums) && CollectionUtils.isEmpty(adapter.sharedAlbums)) {
      return;
    }
    for (String s : showPeopleTags) {
      long personId = Long.parseLong(s.split(",")[0]);
      long partition = Long.parseLong(s.split(",")[1]);
      for (int i = 0; i < adapter.userAlbums.size(); i++) {
          // Entries are cast to Person, so both lists must hold only Person objects.
          Person item = (Person) adapter.userAlbums.get(i);
          if (item.id == personId) {
              list.add(FavoriteItem.fromPerson(item, partition, false));
          }
      }
      for (int i = 0; i < adapter.sharedAlbums.size(); i++) {
        Person item = (Person) adapter.sharedAlbums.get(i);
        if (item.id == personId) {
          list.add(FavoriteItem.fromPerson(item, partition, true));
        }
      }
    }
  }

  /**
   * Favorites are recomputed only when logged in; when logged out the earlier favoriteItems stay
   * on the adapter, but buildAlbumItems then builds no favorites row.
   */
  public void refreshAlbums() {
    if (AccountManager.getInstance().isLoggedIn()) {
      List<FavoriteItem> favoriteItems = getFavoriteItems();
      // Compared by size only: while editing, swapping one favorite for another keeps the count
      // equal, so the method returns and keeps both the edit state and the current rows.
      if (editMode && adapter.favoriteItems.size() == favoriteItems.size()) {
        return;
      }
      adapter.favoriteItems = favoriteItems;
      if (editMode) {
        // Only this field is cleared; the adapter's edit flag is not touched here.
        editMode = false;
      }
    }
    displayItems = buildAlbumItems();
    adapter.setItems(displayItems);
  }

  public void scrollToTop() {
    loadMoreRecyclerView.scrollToPosition(0);
  }

  public PublishSubject<AlbumEntry> getSelectedAlbums() {
    return adapter.selectedAlbums;
  }

  public PublishSubject<Integer> getSelectedCount() {
    return adapter.selectedCount;
  }

  public PublishSubject<AlbumEntry> getPendingAlbums() {
    return adapter.pendingAlbums;
  }

  public PublishSubject<Album> getCoverSignal() {
    return adapter.coverSignal;
  }

  //region: data source

  @Override public List<AlbumListItem> getGroupItems(int pos) {
    // Each grid position forms a group of at most one row: only a media group with a TagItem and
    // media is returned, so titles, spacers and groups without media get no preloading.
    List items = adapter.getItems();
    AlbumListItem item = (AlbumListItem) items.get(pos);
    if (item.getViewType() != 20000) {
      return Collections.emptyList();
    }

    MediaGroupItem groupItem = (MediaGroupItem) item;
    TagItem tagItem = groupItem.getData();
    if (tagItem == null || tagItem.media == null) {
      return Collections.emptyList();
    }

    List<AlbumListItem> list = new ArrayList<>(1);
    list.add(item);
    return list;
  }

  /**
   * Expects a MediaGroupItem with media, which is the only kind getGroupItems hands out.
   */
  @Override public com.bumptech.glide.RequestBuilder getPreloadRequest(AlbumListItem item) {
    MediaGroupItem groupItem = (MediaGroupItem) item;
    return mediaLoader.load(getViewContext(), groupItem.getData().media);
  }

  /**
   * Returns null for rows other than media groups; for a group, the media's width and height are
   * scaled through MediaLoader.
   */
  @Override public int[] getItemSize(AlbumListItem item, int maxWidth, int maxHeight) {
    if (item.getViewType() != 20000) {
      return null;
    }

    MediaGroupItem groupItem = (MediaGroupItem) item;
    TagItem tagItem = groupItem.getData();
    Media media = tagItem.media;
    return new int[]{ MediaLoader.scaleWidth(media.width), MediaLoader.scaleHeight(media.height) };
  }
  //endregion

  public void reloadData() {
    // The adapter is reset before the rebuild, so the new rows come from whatever the adapter
    // holds after reset.
    adapter.reset();
    refreshAlbums();
  }

  public Context getViewContext() {
    return loadMoreRecyclerView.getContext();
  }

  private AlbumAdapter createAdapter(MediaLoader mediaLoader) {
    return new AlbumAdapter<>(mediaLoader);
  }

  /**
   * Both lists replace the adapter's own and are read by the smart-album row and by
   * favorite-person matching.
   */
  void setAlbumLists(List<Person> userAlbumsList, List<Person> sharedAlbumsList) {
    adapter.userAlbums = userAlbumsList;
    adapter.sharedAlbums = sharedAlbumsList;
    refreshAlbums();
  }

  PublishSubject<View> getUnloginSignal() {
    return unloginSignal;
  }

  /**
   * Rows carry position values 0 to 9 by kind: favorites 0 and spacer 1 only when logged in with
   * favorites; smart title 2 and smart row 3 always; spacer 4, title 5 and categories 6 only with
   * category tags; spacer 7 and personal title 8 always; then person groups or a placeholder at 9.
   * For example, logged out with no categories gives title, smart row, spacer, title, then groups.
   */
  private List<AlbumListItem<?>> buildAlbumItems() {
    List<AlbumListItem<?>> items = new ArrayList<>();

    // Favorite album
    if (AccountManager.getInstance().isLoggedIn()) {
      if (!CollectionUtils.isEmpty(adapter.favoriteItems)) {
        // "收藏" Album, only display when not empty
        items.add(AlbumItemFactory.createFavorites(getViewContext(), adapter.favoriteItems, 0));
        // Spacer
        items.add(AlbumItemFactory.createSpacer(1));
      }
    }
    // Smart albums
    // Title
    items.add(AlbumItemFactory.createTitle(activity.getResources().getString(R.string.albums_smart_albums), 2));
    AlbumListItem<Pair<List<Person>, Pair<List<TagItem>, List<TagItem>>>> item = AlbumItemFactory.createSmartAlbums(getViewContext(),
            adapter.userAlbums, adapter.smartTags, adapter.extraSmartTags);
    item.setPosition(3);
    items.add(item);
    // Categories album
    if (!CollectionUtils.isEmpty(adapter.categoryTags)) {
      // Spacer
      items.add(AlbumItemFactory.createSpacer(4));
      // Title
      items.add(AlbumItemFactory.createTitle(activity.getResources().getString(R.string.albums_categorized_albums), 5));
      // Category album
      items.add(AlbumItemFactory.createCategories(getViewContext(), adapter.categoryTags, 6));
    }
    // Spacer
    items.add(AlbumItemFactory.createSpacer(7));
    // Title
    items.add(AlbumItemFactory.createTitle(App.getResString(R.string.albums_type_personalAlbum), 8));
    // People tags
    if (!CollectionUtils.isEmpty(adapter.peopleTags)) {
      Logger2.debug("dana_album", "album size = " + (adapter.peopleTags == null? "null" : adapter.peopleTags.size()+""));
      List<MediaGroupItem> mediaItems = new ArrayList<>();
      mediaItems.addAll(MediaGroupItem.createGroups(getViewContext(), adapter.peopleTags, 9));
      // Groups are sorted by their natural ordering, then given indexes 0 to n-1 in that sorted
      // order.
      Collections.sort(mediaItems);
      for (int i = 0; i < mediaItems.size(); i++) {
          mediaItems.get(i).setIndex(i);
      }
      items.addAll(mediaItems);
    } else {
      items.add(AlbumItemFactory.createPersonPlaceholder(9));
    }
    // Runs on every rebuild, after the rows are built, so the reported counts match the adapter's
    // current data.
    updateCountsAndReport();
    return items;
  }

  /**
   * The person count is the number of people tags and the common count the number of favorites;
   * category tags are split by their tag's category flag, e.g. 5 tags with 3 flagged give category
   * 3 and other 2. Both events fire only when a count differs from the stored value, after which
   * the stored values are replaced.
   */
  private void updateCountsAndReport() {
    int personTagCount, commonTagCount, categoryTagCount, otherTagCount;
    personTagCount = CollectionUtils.isEmpty(adapter.peopleTags) ? 0 : adapter.peopleTags.size();
    commonTagCount = CollectionUtils.isEmpty(adapter.favoriteItems) ? 0 : adapter.favoriteItems.size();
    if (!CollectionUtils.isEmpty(adapter.categoryTags)) {
        categoryTagCount = otherTagCount = 0;
        for (int i = 0; i < adapter.categoryTags.size(); i++) {
            TagItem item = (TagItem) adapter.categoryTags.get(i);
            if (item.tag.category) {
                categoryTagCount ++;
            } else {
                otherTagCount ++;
            }
        }
    } else {
        categoryTagCount = otherTagCount = 0;
    }
    if (personTagCount != this.personTagCount || commonTagCount != this.commonTagCount || categoryTagCount != this.categoryTagCount || otherTagCount != this.otherTagCount) {
        reportAlbumCounts(personTagCount, commonTagCount, categoryTagCount, otherTagCount);
        Analytics2.trackAlbumCounts("show", commonTagCount, categoryTagCount, otherTagCount, personTagCount);
        this.personTagCount = personTagCount;
        this.commonTagCount = commonTagCount;
        this.categoryTagCount = categoryTagCount;
        this.otherTagCount = otherTagCount;
    }
}

  private void reportAlbumCounts(int personTagCount, int commonTagCount, int categoryTagCount, int otherTagCount) {
    Map<String, Object> map = new HashMap<>();
    map.put("person_tag_count", personTagCount);
    map.put("common_tag_count", commonTagCount);
    map.put("category_tag_count", categoryTagCount);
    map.put("other_tag_count", otherTagCount);
    map.put("media_count", Analytics.mediaCount);
    // Sends the four counts plus the shared Analytics.mediaCount under LOAD_ALBUM_MEDIA_DURATION,
    // with "-1" as the second argument.
    Analytics.track(Analytics.AnalyticsEvent.LOAD_ALBUM_MEDIA_DURATION, "-1", map);
  }

  //region: support
  private class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    @Override public int getSpanSize(int position) {
      List items = adapter.getItems();
      // Positions past the end of the adapter's list take one column; every other row supplies its
      // own span size.
      if (position >= items.size()) {
        return 1;
      }
      AlbumListItem item = (AlbumListItem) items.get(position);
      return item.getSpanSize();
    }
  }
  //endregion
}
