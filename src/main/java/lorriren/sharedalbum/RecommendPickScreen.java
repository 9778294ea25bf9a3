/*
 * Drives a media-picking screen that shows sections in a mosaic grid, selects every shown item by
 * default, and lets the user change that selection before moving on. The constructor binds the
 * views and builds the adapter, then showSections or showError switches between the grid and the
 * empty view. bindMenu caches the menu items by id, so updateMenuState can enable and show the
 * select-all, select-none and next options by comparing the selected count with the total count.
 * onSelectionChanged retitles the action bar, and getSelectedIds collects the ids of the selected
 * MediaItem2 entries.
 */
package lorriren.sharedalbum;

import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.common.util.CollectionUtils;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicStyle;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.mosaic.MosaicDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecommendPickScreen extends BaseScreen {

  @BindView(R.id.mosaic_layout)
  ViewGroup mosaicLayout;

  @BindView(R.id.mosaic_view)
  MosaicView mosaicView;

  @BindView(R.id.error_view) EmptyView errorView;

  private MosaicAdapter adapter;
  private AppCompatActivity activity;
  /**
   * Empty until bindMenu runs, so updateMenuState and showError leave the menu untouched before a
   * menu is bound.
   */
  private Map<Integer, MenuItem> menuItems = new HashMap<>();

  public RecommendPickScreen(AppCompatActivity activity) {
    this.activity = activity;
    setupViews();
  }

  public void setupViews() {

    // Binding has to come before createAdapter, because the adapter builder takes mosaicView and
    // would otherwise get an unbound field.
    ButterKnife.bind(this, activity);

    adapter = createAdapter(MosaicLayout.MOSAIC);
    adapter.setSectionSelectable(false);
    mosaicView.setAdapter(adapter);
    mosaicView.enterChoiceMode((Set) null);
    activity.getSupportActionBar().setTitle(R.string.library_navBar_selectMedia_title);
  }

  public void loadRecommendations() {
    // Feeds the adapter's selection-change stream to a LoadCallback that holds this screen.
    subscribe(adapter.selectionChanges(), new LoadCallback(this));
  }

  private void updateTitle(int number) {
    // Skips retitling while the adapter has no media list, for example before any sections have
    // been shown.
    if (adapter.getMediaList() == null) return;
    // For example, 0 gives the plain select-media title, and 3 gives the selected-media title
    // formatted with 3.
    String title =
        number == 0 ? activity.getString(R.string.library_navBar_selectMedia_title)
            : activity.getString(R.string.library_navBar_selectedMedia_title, number);
    activity.getSupportActionBar().setTitle(title);
    updateMenuState();
  }

  public void showSections(List<MosaicSection> sections) {
    if (CollectionUtils.isEmpty(sections)) {
      mosaicLayout.setVisibility(View.GONE);
      errorView.clear()
          .setIndicatorResource(R.drawable.blank_gallery)
          .setTitle("xxxxxxx")
          .setVisibility(View.VISIBLE);
    } else {
      mosaicView.setSectionList(sections);
      mosaicLayout.setVisibility(View.VISIBLE);
      errorView.clear().setVisibility(View.GONE);
      // Every shown item starts out selected, so the user deselects items rather than picking them
      // one by one.
      adapter.selectAll();
    }
    updateMenuState();
  }

  private MosaicAdapter createAdapter(MosaicLayout type) {
    return new MosaicConfig.MosaicAdapterBuilder(mosaicView)
        .setEditable(false)
        .setDelegate(new MosaicDelegate())
        .setLayout(type)
        .setStyle(MosaicStyle.NORMAL)
        .build();
  }

  public void showError() {
    mosaicLayout.setVisibility(View.GONE);
    errorView.setVisibility(View.VISIBLE);
    errorView.clear()
        .setTitleRes(R.string.network_toast_checkNetwork)
        .setIndicatorResource(R.drawable.blank_search);

    // hide options
    for (MenuItem item : menuItems.values()) {
      item.setVisible(false);
    }
  }

  public void bindMenu(Menu menu) {
    if (menu != null) {
      // Items are keyed by id, so rebinding a menu replaces any entry that has the same id.
      for (int i = 0; i < menu.size(); i++) {
        MenuItem item = menu.getItem(i);
        menuItems.put(item.getItemId(), item);
      }
    }
    updateMenuState();
  }

  public void updateMenuState() {
    if (adapter == null) return;
    // The total is 0 when the media list is null or empty.
    int selectedCount = adapter.getSelectedCount(), totalCount =
        CollectionUtils.isEmpty(adapter.getMediaList()) ? 0 : adapter.getMediaList().size();
    int id = R.id.action_select_all;
    MenuItem selectAllOption = menuItems.get(id);
    id = R.id.action_select_none;
    MenuItem selectNoneOption = menuItems.get(id);
    id = R.id.action_next;
    MenuItem nextOption = menuItems.get(id);

    // For example, with 10 items and 4 selected, select-all is shown, select-none is hidden and
    // next is enabled. With 10 of 10 selected, select-all is hidden and select-none is shown. With
    // 0 items, both are hidden and next stays visible but disabled.
    if (selectAllOption != null) {
      selectAllOption.setEnabled(totalCount != 0);
      selectAllOption.setVisible(totalCount != 0 && selectedCount != totalCount);
    }
    if (selectNoneOption != null) {
      selectNoneOption.setEnabled(totalCount != 0 && selectedCount == totalCount);
      selectNoneOption.setVisible(totalCount != 0 && selectedCount == totalCount);
    }
    if (nextOption != null) {
      nextOption.setEnabled(selectedCount != 0);
      nextOption.setVisible(true);
    }
  }

  public void setAllSelected(boolean selectAll) {
    if (selectAll) {
      adapter.selectAll();
    } else {
      adapter.clearSelection();
    }
    // Redraws the grid so the checked states match the new selection.
    adapter.notifyDataSetChanged();
  }

  public List<Long> getSelectedIds() {
    List<Long> result = new ArrayList<>();
    Collection<Media> medias = adapter.getSelectedMedia();
    if (medias != null) {
      for (Media media : medias) {
        // Only MediaItem2 entries add an id and other Media types are skipped, so the result may
        // be empty but is never null.
        if (media instanceof MediaItem2) {
          MediaItem2 item = (MediaItem2) media;
          result.add(item.id);
        }
      }
    }
    return result;
  }

  final void onSelectionChanged(int selectedCount) {
    updateTitle(selectedCount);
  }
}
