/*
 * Drives an album list built on a LoadMoreRecyclerView with a GridLayoutManager, whose rows are
 * section items or placeholders held in an AlbumAdapter. Each show or append method removes some
 * item types, adds items, and then calls commitChanges to sort them. Every item reports its own
 * width through AlbumSpanSizeLookup, and GridSpacingDecoration adds top space above items of type
 * 11000. A toolbar sends search clicks to the search screen and add clicks to a popup menu that
 * starts album, story or movie creation. A scroll listener records user scrolling in a flag that
 * consumeScrollFlag reads and clears.
 */
package lorriren.ui.feature.main.album2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.model.data.AlbumInfo;
import lorriren.model.data.DirInfo;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.MemoryAlbum;
import lorriren.model.data.Story;
import lorriren.presentation.feature.album.AlbumPresenter;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.main.album.AlbumToolbar;
import lorriren.ui.feature.main.album2.item.AlbumGridItem;
import lorriren.ui.feature.main.album2.item.AlbumItems;
import lorriren.ui.feature.main.album2.item.AlbumListItem;
import lorriren.ui.feature.main.album2.item.CombinedAlbumItems;
import lorriren.ui.feature.main.album2.item.CreateAlbumItem;
import lorriren.ui.feature.main.album2.item.EmptyStateItems;
import lorriren.ui.feature.main.album2.item.PersonalAlbumItems;
import lorriren.ui.feature.main.album2.item.StoryAlbumItem;
import lorriren.ui.feature.main.album2.item.SystemAlbumItems;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.util.IntentHelper;
import lorriren.util.analytics.Analytics;

import java.util.List;

import solid.util.ListUtils;

public class AlbumScreen extends BaseScreen {
    @Bind(R.id.list)
    LoadMoreRecyclerView loadMoreRecyclerView;
    /**
     * Created in the constructor and shared by the span lookup, the spacing decoration and every
     * show method.
     */
    private AlbumAdapter adapter;
    /**
     * Set by the scroll listener once a real scroll happens, and cleared only by
     * consumeScrollFlag.
     */
    private boolean scrolledFlag = false;

    private AlbumToolbar toolbar;
    private AlbumPresenter presenter;
    private RequestManager glide;

    public AlbumScreen(View root, RequestManager glide, Activity activity) {
        // Must run first, because it fills loadMoreRecyclerView, which the layout manager,
        // decoration and adapter setup below all use.
        ButterKnife.bind(this, root);

        setupToolbar(root);

        // The span count comes from AlbumLayoutConfig, and each item then claims its own number of
        // spans through AlbumSpanSizeLookup.
        final GridLayoutManager gm = new GridLayoutManager(root.getContext(), AlbumLayoutConfig.getSpanCount(), GridLayoutManager.VERTICAL, false);
        gm.setSpanSizeLookup(new AlbumSpanSizeLookup());
        loadMoreRecyclerView.setLayoutManager(gm);
        // GridSpacingDecoration reads its spacing dimensions from the recycler's context when it
        // is constructed, so it can only be created after binding.
        loadMoreRecyclerView.a(new GridSpacingDecoration());

        presenter = new AlbumPresenter(activity);
        this.glide = glide;
        // The adapter needs the presenter, so the presenter is created first; createAdapter is the
        // hook that subclasses can override.
        adapter = createAdapter(glide, presenter);

        loadMoreRecyclerView.setAdapter(adapter);

        loadMoreRecyclerView.a(new RecyclerView.OnScrollListener(){
            // Stays false until the first scroll-state change and is never reset afterwards. This
            // means the onScrolled calls that RecyclerView makes after layouts, before any drag or
            // fling, do not mark the screen as scrolled.
            private boolean stateChanged = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                stateChanged = true;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (stateChanged) {
                    scrolledFlag = true;
                }
            }
        });
    }

    /**
     * Protected factory so a subclass can supply a different AlbumAdapter; it receives the same
     * glide and presenter that the screen keeps.
     */
    protected AlbumAdapter createAdapter(RequestManager glide, AlbumPresenter presenter) {
        return new AlbumAdapter<>(glide, presenter);
    }

    /**
     * Rebuilds four sections from map keys 4, 2, 1 and 100, in that order. For the first three
     * keys, an empty list removes one item type and adds that section's placeholder, while a
     * non-empty list removes a different type and adds the content item. For example, an empty
     * list under key 2 removes type 10200 and adds the secondary placeholder. A single
     * commitChanges at the end sorts all four updates together.
     */
    public void showAlbumSections(SparseArray<List<AlbumInfo>> map) {
        List<AlbumInfo> albums;

        albums = map.get(4);
        if (ListUtils.isEmpty(albums)) {
            adapter.removeByType(10100);
            adapter.addItem(EmptyStateItems.primaryPlaceholder());
        } else {
            adapter.removeByType(10101);
            adapter.addItem(AlbumItems.primary(albums));
        }

        albums = map.get(2);
        if (ListUtils.isEmpty(albums)) {
            adapter.removeByType(10200);
            adapter.addItem(EmptyStateItems.secondaryPlaceholder());
        } else {
            adapter.removeByType(10201);
            adapter.addItem(AlbumItems.secondary(albums));
        }

        albums = map.get(1);
        if (ListUtils.isEmpty(albums)) {
            adapter.removeByType(10300);
            adapter.addItem(EmptyStateItems.systemPlaceholder());
        } else {
            adapter.removeByType(10301);
            adapter.addItem(SystemAlbumItems.from(albums));
        }

        // The key-100 section is handled exactly as in showAlbumGrid: types 100000 and 11000 are
        // both removed whatever the list holds, then either a CreateAlbumItem or the grid items go
        // in.
        albums = map.get(100);
        adapter.removeByType(100000);
        adapter.removeByType(11000);
        if (ListUtils.isEmpty(albums)) {
            adapter.insertItem(new CreateAlbumItem());
        } else {
            adapter.addItem(AlbumGridItem.fromList(albums));
        }

        commitChanges();
    }

    /**
     * Uses the same pattern as the sections above: a placeholder when the list is empty,
     * PersonalAlbumItems otherwise, with each branch removing its own type first.
     */
    public void showPeopleAlbums(List<DirInfo> dirInfos) {
        if (ListUtils.isEmpty(dirInfos)) {
            adapter.removeByType(10500);
            adapter.addItem(EmptyStateItems.peoplePlaceholder());
        } else {
            adapter.removeByType(10501);
            adapter.addItem(PersonalAlbumItems.from(dirInfos));
        }
        commitChanges();
    }

    public void showStoryAlbums(List<Story> stories) {
        if (ListUtils.isEmpty(stories)) {
            adapter.removeByType(10400);
            adapter.addItem(EmptyStateItems.storyPlaceholder());
        } else {
            adapter.removeByType(10401);
            adapter.addItem(StoryAlbumItem.from(stories));
        }
        commitChanges();
    }

    /**
     * Unlike showStoryAlbums, a non-empty list is added without removing any type first. An empty
     * list only removes type 60 and adds no placeholder.
     */
    public void appendStoryAlbums(List<Story> stories) {
        if (ListUtils.isEmpty(stories)) {
            adapter.removeByType(60);
        } else {
            adapter.addItem(StoryAlbumItem.from(stories));
        }
        commitChanges();
    }

    /**
     * Shows the placeholder in two cases: both inputs are empty, or CombinedAlbumItems.from yields
     * no items even though the inputs are not both empty, for example an empty album list with
     * people that combine into nothing.
     */
    public void showMemoryAlbums(List<MemoryAlbum> albums, List<PeopleCluster> people) {
        if (ListUtils.isEmpty(albums) && ListUtils.isEmpty(people)) {
            adapter.removeByType(10000);
            adapter.addItem(EmptyStateItems.memoryPlaceholder());
        } else {
            CombinedAlbumItems items = CombinedAlbumItems.from(albums, people);
            if (items.getItems().isEmpty()) {
                adapter.removeByType(10000);
                adapter.addItem(EmptyStateItems.memoryPlaceholder());
            } else {
                adapter.removeByType(10001);
                adapter.addItem(items);
            }
        }
        commitChanges();
    }

    /**
     * Mirrors the key-100 branch of showAlbumSections but commits on its own; removing type 11000
     * also drops the items that GridSpacingDecoration treats as titles.
     */
    public void showAlbumGrid(List<AlbumInfo> albums) {
        adapter.removeByType(100000);
        adapter.removeByType(11000);
        if (ListUtils.isEmpty(albums)) {
            adapter.insertItem(new CreateAlbumItem());
        } else {
            adapter.addItem(AlbumGridItem.fromList(albums));
        }
        commitChanges();
    }

    /**
     * Every show and append method ends here, so items are re-sorted after each batch of removals
     * and additions.
     */
    public void commitChanges() {
        adapter.sortItems();
        adapter.c();
    }


    /**
     * Both toolbar click streams are subscribed through the base class, and the search click uses
     * the toolbar container's context to open search.
     */
    private void setupToolbar(View root) {
        final ViewGroup toolbarContainer = (ViewGroup) root.findViewById(R.id.toolbar);
        toolbar = new AlbumToolbar(toolbarContainer);

        subscribe(toolbar.searchClicks(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                openSearch(toolbarContainer.getContext());
            }
        });

        subscribe(toolbar.addClicks(), new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                showAddMenu();
            }
        });
    }

    protected void openSearch(Context context) {
        IntentHelper.startSearch(context, "");
    }

    protected void showAddMenu() {
        // Anchored to the toolbar view, which exists because setupToolbar runs in the constructor
        // before any add click can arrive.
        PopupMenu popupMenu = new PopupMenu(loadMoreRecyclerView.getContext(), getToolbarView());
        popupMenu.a(R.menu.album_add);
        // Must follow the line above that passes album_add, since it hides entries by their
        // position.
        hideUnsupportedItems(popupMenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_personal_album:
                        IntentHelper.startCreateAlbum(loadMoreRecyclerView.getContext(), "tab");
                        break;
                    case R.id.add_story:
                        IntentHelper.startCreateStory(loadMoreRecyclerView.getContext());
                        break;
                    case R.id.add_movie:
                        Analytics.trackAddMovie("album_add");
                        IntentHelper.startCreateMovie(loadMoreRecyclerView.getContext());
                        break;
                }
                // Returns true for every item, including ids outside the three cases, so the click
                // is always reported as handled.
                return true;
            }
        });
        popupMenu.c();
    }

    protected void hideUnsupportedItems(PopupMenu popupMenu) {
        // Below API 17 the third entry by position is hidden, so reordering album_add would hide a
        // different action.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) { // 17
            popupMenu.a().getItem(2).setVisible(false);
        }
    }

    protected Context getContext() {
        return loadMoreRecyclerView.getContext();
    }

    protected View getToolbarView() {
        return toolbar.getView();
    }

    public void scrollToTop() {
        loadMoreRecyclerView.a_(0);
    }

    /**
     * Read-and-clear: after a user scroll, the first call returns 1 and clears the flag, so the
     * next call returns 0 until another scroll happens.
     */
    public int consumeScrollFlag() {
        int r = 0;
        if (scrolledFlag) {
            scrolledFlag = false;
            r = 1;
        }

        return r;
    }

    private class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // Every adapter item must be an AlbumListItem, or this cast throws ClassCastException
            // during layout; the item's span size sets how much of the row it fills.
            return ((AlbumListItem) adapter.getItems().get(position)).getSpanSize();
        }
    }

    // Adds top spacing to title items: larger after a non-title item, smaller otherwise
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are set only for title positions; every other item keeps the offsets passed
            // in.
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).f();
            if (isHeaderPosition(position)) {
                // Example: types [11000, other, 11000, 11000] give position 0 the small gap,
                // position 2 the large gap because position 1 is not a title, and position 3 the
                // small gap.
                if (position > 0 && !isHeaderPosition(position - 1)) {
                    outRect.top = largeSpacing;
                } else {
                    outRect.top = smallSpacing;
                }
            }
        }

        /**
         * Both gaps are read once when the decoration is built, from the dp8 and dp16 dimensions
         * truncated to whole pixels.
         */
        int smallSpacing = (int) loadMoreRecyclerView.getContext().getResources().getDimension(R.dimen.dp8);
        int largeSpacing = (int) loadMoreRecyclerView.getContext().getResources().getDimension(R.dimen.dp16);

        /**
         * A title is any item whose type is 11000, the same type that the grid updates remove
         * before rebuilding.
         */
        protected boolean isHeaderPosition(int position) {
            AlbumListItem item = (AlbumListItem) adapter.getItems().get(position);
            return item.getType() == 11000;
        }
    }
}
