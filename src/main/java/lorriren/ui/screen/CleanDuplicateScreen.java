/*
 * Shows groups of duplicate media and deletes the items the user selects. The constructor shows a
 * spinner until setSectionList supplies the first groups. appendSectionList adds later pages from
 * load-more and preselects every item except each group's best one. remove prunes deleted items
 * and redraws the groups still holding duplicates. The adapter's selection count drives the delete
 * button, and its tap sends the selection on cleanAllEvent. Two toolbar items switch between smart
 * and manual filtering; setSmart keeps exactly one of them visible, and both stay hidden until
 * setSmart first runs or when the list is empty.
 */
package lorriren.ui.screen;

import android.app.Activity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.Screen;
import lorriren.ui.adapter.CleanDuplicateAdapter;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class CleanDuplicateScreen extends Screen {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.grid_view) MosaicView mosaicView;
    @Bind(R.id.delete_selected_btn) TextView deleteBtn;

    @Bind(R.id.progress) View progressView;
    @Bind(R.id.empty) View emptyView;
    @Bind(R.id.content_layout) View contentLayout;

    public CleanDuplicateAdapter adapter;
    /**
     * Sections that exist in total but are not loaded yet. It is set by setSectionList, reduced by
     * appendSectionList and never below 0; remove relies on it to rebuild the total.
     */
    private int remainSectionCount;
    /**
     * Tracks which filter mode is active; only setSmart changes it.
     */
    boolean isSmart;

    public PublishSubject<List<Media>> cleanAllEvent = PublishSubject.create();
    public PublishSubject<Void> loadMoreEvent = PublishSubject.create();

    public CleanDuplicateScreen(final Activity context, RequestManager requestManager) {
        ButterKnife.bind(this, context.getWindow().getDecorView());

        toolbar.setTitle(R.string.clean_duplicate);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.onBackPressed();
            }
        });

        toolbar.inflateMenu(R.menu.clean_duplicate);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean handled = true;
                // Choosing smart applies the adapter's smart filter, then setSmart(true) swaps the
                // menu to offer manual instead, and the reverse holds for manual.
                if (item.getItemId() == R.id.action_smart_filter) {
                    adapter.setSmartFilter();
                    setSmart(true);
                } else if (item.getItemId() == R.id.action_manual_filter) {
                    adapter.setManualFilter();
                    setSmart(false);
                } else {
                    handled = false;
                }
                return handled;
            }
        });
        // Both filter items start hidden, so neither mode is offered before data arrives.
        toolbar.getMenu().findItem(R.id.action_smart_filter).setVisible(false);
        toolbar.getMenu().findItem(R.id.action_manual_filter).setVisible(false);

        adapter = new CleanDuplicateAdapter(context, mosaicView.getGridInfo(), requestManager);
        mosaicView.setAdapter(adapter);

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is copied into a new list, so later selection changes do not alter
                // what subscribers received.
                cleanAllEvent.onNext(new ArrayList<Media>(adapter.getSelectionValues()));
            }
        });

        connect(adapter.selectionCount(), new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                // E.g. a count of 3 enables the button with a label formatted with 3; a count of 0
                // disables it and shows the select-photo prompt.
                if (count > 0) {
                    deleteBtn.setEnabled(true);
                    deleteBtn.setText(context.getString(R.string.delete_selected_photo, count));
                } else {
                    deleteBtn.setEnabled(false);
                    deleteBtn.setText(R.string.select_photo);
                }
            }
        });

        connect(adapter.manualSelectEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A hand-made selection while in smart mode drops back to manual, which makes the
                // smart item visible again.
                if (isSmart) {
                    setSmart(false);
                }
            }
        });

        mosaicView.enableLoadMore(new MosaicView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The caller answers by loading the next page into appendSectionList, or calls
                // setNoMoreData.
                loadMoreEvent.onNext(null);
            }
        });

        progressView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the content's layout space while the spinner shows.
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * total counts all sections, loaded or not; e.g. total 10 with 4 given leaves
     * remainSectionCount at 6. Passing isSmart false does not call setSmart, so the filter and
     * menu state are left as they were.
     */
    public void setSectionList(List<MediaSection> list, int total, boolean isSmart) {
        progressView.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            adapter.setTotalSectionCount(total);
            mosaicView.setSectionList(list);
            if (isSmart) {
                adapter.setSmartFilter();
                setSmart(true);
            }
            emptyView.setVisibility(View.GONE);

            remainSectionCount = Math.max(0, total - list.size());
        } else {
            // A null or empty list shows the empty view, hides both filter items and leaves
            // nothing to load.
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            toolbar.getMenu().findItem(R.id.action_manual_filter).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_smart_filter).setVisible(false);

            remainSectionCount = 0;
        }
    }

    public void appendSectionList(List<MediaSection> list) {
        mosaicView.appendSectionList(list);

        // E.g. 6 remaining minus a page of 4 leaves 2; a further page of 3 would give -1, clamped
        // to 0.
        remainSectionCount -= list.size();
        if (remainSectionCount < 0) {
            remainSectionCount = 0;
        }

        Set<MediaKey> killKeys = new HashSet<>();
        for (MediaSection section : list) {
            for (Media m : section.items) {
                // Every item whose id differs from the section's bestId is preselected for
                // deletion; the cast assumes all items are CloudMedia.
                if (((CloudMedia) m).id != section.bestId) {
                    killKeys.add(m.getKey());
                }
            }
        }

        adapter.addSelection(killKeys);
    }

    public void remove(List<Media> cleanedMedias) {
        // A key set gives constant-time lookups while scanning every section.
        Set<MediaKey> cleanedKeySet = new HashSet<>(cleanedMedias.size());
        for (Media m : cleanedMedias) {
            cleanedKeySet.add(m.getKey());
        }

        for (MediaSection section : adapter.sections) {
            Iterator<Media> iterator = section.items.iterator();
            // Removing through the iterator edits each section's item list in place without a
            // ConcurrentModificationException.
            while (iterator.hasNext()) {
                if (cleanedKeySet.contains(iterator.next().getKey())) {
                    iterator.remove();
                }
            }
        }

        List<MediaSection> validSections = new ArrayList<>(adapter.sections.size());
        for (MediaSection section : adapter.sections) {
            // A section left with one item or none no longer holds a duplicate, so it is dropped.
            if (section.items.size() > 1) {
                validSections.add(section);
            }
        }

        // The total is rebuilt so setSectionList recovers the same remainder; e.g. 2 remaining
        // plus 3 valid gives 5, and 5 minus 3 yields 2 again. If no section survives, the empty
        // view shows and the remainder resets to 0.
        setSectionList(validSections, remainSectionCount + validSections.size(), false);
    }

    public void setNoMoreData() {
        mosaicView.setNoMoreData();
    }

    public boolean isSmart() {
        return isSmart;
    }

    /**
     * Each mode shows only the other mode's item, so the menu always offers the switch away from
     * the current filter.
     */
    final void setSmart(boolean isSmart) {
        if (isSmart) {
            toolbar.getMenu().findItem(R.id.action_manual_filter).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_smart_filter).setVisible(false);
            this.isSmart = true;
        } else {
            toolbar.getMenu().findItem(R.id.action_manual_filter).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_smart_filter).setVisible(true);
            this.isSmart = false;
        }
    }

}
