/*
 * Builds the grid of backed-up media and its selection mode for the activity. The constructor
 * binds views, creates the mosaic adapter, bottom bar and mode switcher, then subscribes to the
 * grid's selection, exit and count streams. Selection mode spans the grid's choice mode, the mode
 * switcher, a support action mode with a select-all toggle, and extra bottom padding;
 * exitSelectionMode undoes all four and is reached from back presses, the action mode closing, an
 * adapter exit request and the activity. A delete action is sent out as a code plus the picked
 * media through selectionSubject.
 */
package lorriren.ui.feature.settings;

import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import androidx.appcompat.view.ActionMode;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.StatusBarUtils;
import rx.subjects.PublishSubject;
import lorriren.TitleFormatter;
import lorriren.common.util.CollectionUtils;
import lorriren.model.LibraryModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.presentation.widget.bottombar.BottomBarFactory;
import lorriren.presentation.widget.bottombar.BottomBarType;
import lorriren.presentation.widget.bottombar.EpBottomBar;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicStyle;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ModeSwitcher;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.MosaicDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LocalBackupDoneScreen extends BaseScreen {
  public static ChangeQuickRedirect patchRedirect;
  public MosaicAdapter mosaicAdapter;
  @BindView(R.id.mosaic_view) public MosaicView mosaicView;
  @BindView(R.id.mosaic_layout) public View mosaicLayout;
  @BindView(R.id.toolbar) public Toolbar toolbar;
  @BindView(R.id.empty) public EmptyView emptyView;
  @BindView(R.id.fast_scroller) RecyclerViewFastScroller fastScroller;

  /**
   * Emits pairs of action code and selected media; the activity connects this to its own
   * subscriber, which carries out the action.
   */
  final PublishSubject<Pair<Integer, List<Media>>> selectionSubject = PublishSubject.create();

  private MenuItem selectAllItem;
  /**
   * Set in onPrepareActionMode and cleared in exitSelectionMode; while it is null, title updates
   * do nothing.
   */
  private ActionMode actionMode;

  private LocalBackupDoneActivity activity;
  private ModeSwitcher selectionHelper;
  private MosaicDelegate mosaicHelper;
  private MediaLoader mediaHelper;
  private BottomBar bottomBar;
  protected LibraryModel sessionModel;

  /**
   * initViews must run before bindEvents, which listens on the bar, grid and adapter that
   * initViews creates.
   */
  public LocalBackupDoneScreen(LocalBackupDoneActivity activity) {
    this.activity = activity;
    sessionModel = (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
    initViews();
    bindEvents();
  }

  private void initViews() {
    // As in every guarded method here, a registered patch runs in place of the body, which then
    // returns at once.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14502, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14502, new Class[0],
          Void.TYPE);
      return;
    }
    mediaHelper = new MediaLoader(activity);
    // Binding has to come before the lines below: the adapter builder reads mosaicView, and the
    // scroller setup reads fastScroller, both set by this call; mosaicHelper must also exist
    // before the builder takes it.
    ButterKnife.bind(this, activity.getWindow().getDecorView());

    mosaicHelper = new MosaicDelegate();
    mosaicAdapter = createMosaicAdapter(MosaicLayout.MOSAIC);
    mosaicView.setAdapter(mosaicAdapter);

    bottomBar = BottomBarFactory.create(activity, BottomBarType.BACKUP_DONE);
    selectionHelper = new ModeSwitcher(bottomBar.getBarView());

    // The scroller and the grid are linked both ways, so each can track the other.
    fastScroller.setRecyclerView(mosaicView);
    mosaicView.setFastScroller(fastScroller);
  }

  private void bindEvents() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14503, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14503, new Class[0],
          Void.TYPE);
      return;
    }
    bottomBar.setOnBottomBarClickListener(new BottomBarCallback(this));
    subscribe(mosaicView.getSelectionObservable(),
        new SelectionSubscriber(this));

        subscribe(mosaicAdapter.getExitObservable(),
        new AdapterSubscriber(this));

        subscribe(mosaicView.getCountObservable(),
        new CountSubscriber(this));
  }

  final boolean onActionItemClicked(MenuItem item) {
    List<Media> selectedMedia = new ArrayList<>(mosaicAdapter.getSelectedMedia());
    // The list is a copy, so later changes to the adapter's selection do not alter what is sent.
    // An empty selection sends nothing but the click is still reported as handled.
    if (selectedMedia == null || selectedMedia.isEmpty()) return true;

    switch (item.getItemId()) {
      case R.id.action_delete:
        // 4096 is the code the activity's onActionResult checks for to run the delete.
        selectionSubject.onNext(Pair.create(4096, selectedMedia));
        return true;
    }

    return true;
  }

  final void onSelectionChanged(Set<MediaKey> keySet) {
    enterSelectionMode(keySet);

    // A null key set counts as zero selected.
    int count = keySet == null ? 0 : keySet.size();
    updateSelectionTitle(count);
  }

  final void onExitSelectionRequested(Void aVoid) {
    exitSelectionMode();
  }

  final void onSelectedCountChanged(Integer count) {
    updateSelectionTitle(count);

    // Bottom-bar actions are shown only while at least one item is picked.
    bottomBar.updateActionVisibility(count != 0, EpBottomBar.backupDoneActionOrder);
  }

  public void updateSelectionTitle(int count) {
    if (PatchProxy.isSupport(new Object[] { count }, this, patchRedirect, false, 14504,
        new Class[] { int.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { count }, this, patchRedirect, false, 14504,
          new Class[] { int.class }, Void.TYPE);
      return;
    }
    // Before the action mode is prepared there is no title to set, so the call returns early.
    if (actionMode == null) return;

    // A positive count goes into the title; zero shows the plain select-media prompt instead.
    if (count > 0) {
      String title =
          activity.getString(R.string.library_navBar_selectedMedia_title, count);
      actionMode.setTitle(TitleFormatter.format(title));
    } else {
      actionMode.setTitle(TitleFormatter.format(activity.getString(R.string.library_navBar_selectMedia_title)));
    }

    // With 5 items in the list, count 5 makes the menu item read deselect-all and count 3 makes it
    // read select-all; the action mode callback relies on this label to decide what a tap does.
    if (selectAllItem != null) {
      if (mosaicAdapter.getMediaList().size() == count) {
        selectAllItem.setTitle(activity.getString(R.string.library_action_deselectAll));
      } else {
        selectAllItem.setTitle(activity.getString(R.string.libary_action_selectAll));
      }
    }
  }

  private MosaicAdapter createMosaicAdapter(MosaicLayout layout) {
    if (PatchProxy.isSupport(new Object[] { layout }, this, patchRedirect, false, 14505,
        new Class[] { MosaicLayout.class }, MosaicAdapter.class)) {
      return (MosaicAdapter) PatchProxy.accessDispatch(
          new Object[] { layout }, this, patchRedirect, false, 14505,
          new Class[] { MosaicLayout.class }, MosaicAdapter.class);
    }
    // Headers are off and the style is normal; the delegate passed here is the one made just
    // before this call.
    return new MosaicConfig.MosaicAdapterBuilder(mosaicView).setHeaderEnabled(false)
        .setDelegate(mosaicHelper)
        .setLayout(layout)
        .setStyle(MosaicStyle.NORMAL)
        .build();
  }

  public void enterSelectionMode(Set<MediaKey> keySet) {
    if (PatchProxy.isSupport(new Object[] { keySet }, this, patchRedirect, false, 14506,
        new Class[] { Set.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { keySet }, this, patchRedirect, false, 14506,
          new Class[] { Set.class }, Void.TYPE);
      return;
    }
    Analytics2.logEvent("allPhotosSelect");
    selectionHelper.setSelectionMode(true);
    mosaicView.enterChoiceMode(keySet);
    // Bottom padding grows to the dp135 size while selecting; exitSelectionMode sets it back to
    // dp5.
    mosaicView.setPadding(mosaicView.getPaddingLeft(), mosaicView.getPaddingTop(),
        mosaicView.getPaddingRight(),
        (int) mosaicView.getContext().getResources().getDimension(R.dimen.dp135));
    // Posted rather than run now, so it waits until UI work already queued, such as layout, has
    // run.
    mosaicView.post(new HotspotUpdater(this));
    activity.startSupportActionMode(new ActionMode.Callback() {
      public static ChangeQuickRedirect patchRedirect;

      @Override public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        if (PatchProxy.isSupport(new Object[] { actionMode, menu }, this, patchRedirect, false,
            14515, new Class[] { ActionMode.class, Menu.class }, Boolean.TYPE)) {
          return ((Boolean) PatchProxy.accessDispatch(
              new Object[] { actionMode, menu }, this, patchRedirect, false, 14515,
              new Class[] { ActionMode.class, Menu.class }, Boolean.TYPE)).booleanValue();
        }
        // The item's label doubles as its state: onActionItemClicked compares it with the
        // select-all and deselect-all strings.
        selectAllItem = menu.add(activity.getString(R.string.libary_action_selectAll));
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
      }

      @Override public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        if (PatchProxy.isSupport(new Object[] { actionMode, menu }, this, patchRedirect, false,
            14516, new Class[] { ActionMode.class, Menu.class }, Boolean.TYPE)) {
          return ((Boolean) PatchProxy.accessDispatch(
              new Object[] { actionMode, menu }, this, patchRedirect, false, 14516,
              new Class[] { ActionMode.class, Menu.class }, Boolean.TYPE)).booleanValue();
        }
        // The mode is stored here rather than in onCreateActionMode; updateSelectionTitle can set
        // titles only from this point.
        LocalBackupDoneScreen.this.actionMode = actionMode;
        return true;
      }

      @Override public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        if (PatchProxy.isSupport(new Object[] { actionMode, item }, this, patchRedirect, false,
            14517, new Class[] { ActionMode.class, MenuItem.class }, Boolean.TYPE)) {
          return ((Boolean) PatchProxy.accessDispatch(
              new Object[] { actionMode, item }, this, patchRedirect, false, 14517,
              new Class[] { ActionMode.class, MenuItem.class }, Boolean.TYPE)).booleanValue();
        }
        // Matching on title text means a label equal to neither string does nothing;
        // notifyDataSetChanged redraws every cell so the check marks match the new selection.
        if (item.getTitle()
            .equals(activity.getString(R.string.libary_action_selectAll))) {
          mosaicAdapter.selectAll();
          mosaicAdapter.notifyDataSetChanged();
        } else if (item.getTitle()
            .equals(activity.getString(R.string.library_action_deselectAll))) {
          mosaicAdapter.clearSelection();
          mosaicAdapter.notifyDataSetChanged();
        }

        return true;
      }

      @Override public void onDestroyActionMode(ActionMode actionMode) {
        if (PatchProxy.isSupport(new Object[] { actionMode }, this, patchRedirect, false, 14518,
            new Class[] { ActionMode.class }, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] { actionMode }, this, patchRedirect, false, 14518,
              new Class[] { ActionMode.class }, Void.TYPE);
          return;
        }
        // Closing the mode by any route also leaves selection mode.
        exitSelectionMode();
      }
    });
  }

  /**
   * Uses the bar's current height, so it must run after the bar is laid out; before that the
   * height reads as 0.
   */
  final void updateHotspotOffset() {
    mosaicView.setHotspotOffsetBottom(bottomBar.getBarView().getHeight());
  }

  public void exitSelectionMode() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14507, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14507, new Class[0],
          Void.TYPE);
      return;
    }
    mosaicView.exitChoiceMode();
    selectionHelper.setSelectionMode(false);
    // The status bar's light mode is set back to follow the current theme.
    StatusBarUtils.setLightMode(activity.getWindow(),
        ServiceLocator2.get(PresentationProxy.class).isThemeLight());
    mosaicView.setPadding(mosaicView.getPaddingLeft(), mosaicView.getPaddingTop(),
        mosaicView.getPaddingRight(),
        (int) mosaicView.getContext().getResources().getDimension(R.dimen.dp5));

    // Clearing the field before finish matters: finish triggers onDestroyActionMode, which calls
    // this method again, and that second pass sees null and skips finishing.
    if (actionMode != null) {
      ActionMode mode = actionMode;
      actionMode = null;
      mode.finish();
    }
  }

  public void showSections(List<MosaicSection> sections) {
    if (PatchProxy.isSupport(new Object[] { sections }, this, patchRedirect, false, 14508,
        new Class[] { List.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { sections }, this, patchRedirect, false, 14508,
          new Class[] { List.class }, Void.TYPE);
      return;
    }
    // An empty list hides the grid and shows the empty view with its image and title; the sections
    // are handed to the grid in both branches.
    if (CollectionUtils.isEmpty(sections)) {
      mosaicView.setVisibility(View.GONE);
      mosaicView.setSectionList(sections);
      emptyView.setIndicatorResource(R.drawable.blank_gallery)
          .setTitle("没有备份任何照片");
      emptyView.setVisibility(View.VISIBLE);
    } else {
      mosaicView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      mosaicView.setSectionList(sections);
    }
  }

  public boolean handleBackPressed() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14509, new Class[0],
        Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14509,
          new Class[0], Boolean.TYPE)).booleanValue();
    }
    // Returns true only when it consumed the press by leaving choice mode.
    if (mosaicView.isChoiceMode()) {
      exitSelectionMode();
      return true;
    }

    return false;
  }
}
