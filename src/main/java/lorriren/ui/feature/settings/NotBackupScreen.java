/*
 * Builds and drives the views of the not-backed-up media page: a headerless mosaic grid, an
 * empty-state view, a bottom action bar and a contextual action mode for multi-select.
 * Construction binds the views, creates the adapter and bar, then subscribes to the adapter's
 * selection, count and exit streams, whose observers call back into the package-private handlers
 * here. Entering selection mode opens an action mode with a select-all toggle and enlarges the
 * grid's bottom padding; leaving it reverses both and finishes the action mode. Bottom-bar clicks
 * on the current selection are published on backupSubject or deleteSubject for the owning activity
 * to handle.
 */
package lorriren.ui.feature.settings;

import androidx.core.util.Pair;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.TitleFormatter;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import lorriren.ServiceLocator2;
import lorriren.StatusBarUtils;
import rx.subjects.PublishSubject;
import androidx.appcompat.view.ActionMode;
import lorriren.common.util.CollectionUtils;
import lorriren.model.LibraryModel;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.presentation.widget.bottombar.BottomBarFactory;
import lorriren.presentation.widget.bottombar.BottomBarType;
import lorriren.presentation.widget.bottombar.EpBottomBar;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicStyle;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ModeSwitcher;
import lorriren.ui.widget.mosaic.MosaicDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotBackupScreen extends BaseScreen {
  public static ChangeQuickRedirect patchRedirect;
  @BindView(R.id.mosaic_view) public MosaicView mosaicView;
  @BindView(R.id.mosaic_layout) public View mosaicLayout;
  @BindView(R.id.empty) public EmptyView emptyView;
  /**
   * Package-private so the activity can change action visibility on it directly when multi-select
   * starts from the options menu.
   */
  BottomBar bottomBar;
  /**
   * Carries (4096, selected media) when the backup action is clicked; the activity matches the
   * same 4096 code on backup results.
   */
  final PublishSubject<Pair<Integer, List<Media>>> backupSubject = PublishSubject.create();
  public PublishSubject<List<Media>> deleteSubject = PublishSubject.create();
  @BindView(R.id.toolbar) public Toolbar toolbar;
  public MosaicAdapter mosaicAdapter;
  protected LibraryModel sessionModel;
  private MediaLoader mediaHelper;
  private AppCompatActivity activity;
  private MosaicDelegate mosaicLayoutManager;
  private ModeSwitcher selectionHelper;
  /**
   * Non-null only from onPrepareActionMode until exitSelectionMode clears it; updateSelectionTitle
   * does nothing while it is null.
   */
  private ActionMode actionMode;
  /**
   * Created in onCreateActionMode; its title switches between select-all and deselect-all, and
   * onActionItemClicked decides what to do by reading that title.
   */
  private MenuItem selectAllItem;

  public NotBackupScreen(AppCompatActivity activity) {
    // activity must be stored before initViews, which uses it for the loader, view binding and
    // bottom bar.
    this.activity = activity;
    sessionModel =
        (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);

    // initViews must run before bindListeners because the listeners attach to the bottom bar,
    // adapter and mosaic view that initViews creates.
    initViews();
    bindListeners();
  }

  private void initViews() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14578, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14578, new Class[0], Void.TYPE);
    } else {
      mediaHelper = new MediaLoader(activity);
      // Binding must happen before setAdapter, since mosaicView is only filled in by the binding.
      ButterKnife.bind(this, activity.getWindow().getDecorView());
      mosaicLayoutManager = new MosaicDelegate();
      mosaicAdapter = createMosaicAdapter(MosaicLayout.MOSAIC);
      mosaicView.setAdapter(mosaicAdapter);

      bottomBar = BottomBarFactory.create(activity, BottomBarType.NOT_BACKUP);

      // The selection-mode helper is built around the bar's view, so the bar has to exist first.
      selectionHelper = new ModeSwitcher(bottomBar.getBarView());
    }
  }

  private void bindListeners() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14579, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14579, new Class[0], Void.TYPE);
    } else {
      bottomBar.setOnBottomBarClickListener(new BottomBarActionListener(this));
      subscribe(mosaicAdapter.getSelectionObservable(), new SelectedItemsObserver(this));
      subscribe(mosaicView.getCountObservable(), new SelectionCountObserver(this));
      subscribe(mosaicAdapter.getExitObservable(), new ClearSelectionObserver(this));
    }
  }

  /* package */ final boolean onMenuItemClicked(MenuItem menuItem) {
    // Works on a copy of the adapter's selection, so the list sent to subscribers does not change
    // if the selection changes later; an empty selection publishes nothing.
    List<Media> medias = new ArrayList<>(mosaicAdapter.getSelectedMedia());
    if (medias == null || medias.isEmpty()) {
      return true;
    }

    // Other item ids fall through with nothing published but are still reported as handled.
    switch (menuItem.getItemId()) {
      case R.id.action_backup:
        backupSubject.onNext(Pair.create(4096, medias));
        break;
      case R.id.action_delete_from_no_backup:
        Analytics2.onEvent("unBackupDel");
        deleteSubject.onNext(medias);
        break;
    }
    return true;
  }

  /* package */ final void onClearSelection(Void d) {
    exitSelectionMode();
  }

  /* package */ final void onSelectionCountChanged(Integer count) {
    updateSelectionTitle(count);
    // Bar actions show only while at least one item is selected, e.g. count 2 shows them and count
    // 0 hides them.
    bottomBar.updateActionVisibility(count != 0, EpBottomBar.notBackupActionOrder);
  }

  /* package */ final void onSelectedItemsChanged(Set<MediaKey> selectedItems) {
    startSelectionMode(selectedItems);
    // A null set is treated as an empty selection, so the title shows the no-selection text.
    updateSelectionTitle(selectedItems != null ? selectedItems.size() : 0);
  }

  private MosaicAdapter createMosaicAdapter(MosaicLayout layoutKind) {
    if (PatchProxy.isSupport(new Object[] { layoutKind }, this, patchRedirect, false, 14580, new Class[] { MosaicLayout.class }, MosaicAdapter.class)) {
      return (MosaicAdapter) PatchProxy.accessDispatch(new Object[] { layoutKind }, this, patchRedirect, false, 14580, new Class[] { MosaicLayout.class }, MosaicAdapter.class);
    } else {
      // The grid uses the shared delegate, no section headers and the normal style; the layout
      // kind is supplied by the caller.
      return new MosaicConfig.MosaicAdapterBuilder(mosaicView).setHeaderEnabled(false)
          .setDelegate(mosaicLayoutManager)
          .setLayout(layoutKind)
          .setStyle(MosaicStyle.NORMAL)
          .build();
    }
  }

  /** @param count zero means no selection */
  public void updateSelectionTitle(int count) {
    if (PatchProxy.isSupport(new Object[] { count }, this, patchRedirect, false, 14581, new Class[] { Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { count }, this, patchRedirect, false, 14581, new Class[] { Integer.TYPE }, Void.TYPE);
    } else {
      if (actionMode == null) return;
      String title;
      // With 3 selected, the formatted title includes the count 3; with 0 it falls back to the
      // plain select-media title.
      if (count > 0) {
        title = activity.getString(R.string.library_navBar_selectedMedia_title, count);
        actionMode.setTitle(TitleFormatter.format(title));
      } else {
        title = activity.getString(R.string.library_navBar_selectMedia_title);
        actionMode.setTitle(TitleFormatter.format(title));
      }
      if (selectAllItem != null) {
        // The toggle offers deselect-all once the count equals the adapter's item count, e.g. 10
        // of 10; with 9 of 10 it offers select-all. An empty list with count 0 also counts as all
        // selected.
        if (mosaicAdapter.getMediaList().size() == count) {
          selectAllItem.setTitle(activity.getString(R.string.library_action_deselectAll));
        } else {
          selectAllItem.setTitle(activity.getString(R.string.libary_action_selectAll));
        }
      }
    }
  }

  public void startSelectionMode(Set<MediaKey> mediaKeys) {
    if (PatchProxy.isSupport(new Object[] { mediaKeys }, this, patchRedirect, false, 14582, new Class[] { Set.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { mediaKeys }, this, patchRedirect, false, 14582, new Class[] { Set.class }, Void.TYPE);
    } else {
      Analytics2.onEvent("unBackupSelect");
      selectionHelper.setSelectionMode(true);
      mosaicView.enterChoiceMode(mediaKeys);
      // The larger bottom padding while selecting leaves room at the end of the grid;
      // exitSelectionMode puts back the smaller value.
      mosaicView.setPadding(mosaicView.getPaddingLeft(), mosaicView.getPaddingTop(),
          mosaicView.getPaddingRight(),
          (int) mosaicView.getContext().getResources().getDimension(R.dimen.dp135));
      // The runnable is queued on the view's message queue instead of running inline, so it runs
      // after the current calls return.
      mosaicView.post(new ChoiceModeRunnable(this));
      activity.startSupportActionMode(new ActionMode.Callback() {
        @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
          if (PatchProxy.isSupport(new Object[] { mode, menu }, this, patchRedirect, false, 14594, new Class[] { ActionMode.class, Menu.class }, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { mode, menu }, this, patchRedirect, false, 14594, new Class[] { ActionMode.class, Menu.class }, Boolean.TYPE);
          } else {
            // The select-all entry is added by text rather than by id, which is why clicks are
            // matched on their titles.
            selectAllItem = menu.add(activity.getString(R.string.libary_action_selectAll));
            selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            return true;
          }
        }

        @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
          if (PatchProxy.isSupport(new Object[] { mode, menu }, this, patchRedirect, false, 14595, new Class[] { ActionMode.class, Menu.class }, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { mode, menu }, this, patchRedirect, false, 14595, new Class[] { ActionMode.class, Menu.class }, Boolean.TYPE);
          } else {
            // The mode is stored here, so title updates made before this point are dropped by the
            // null check in updateSelectionTitle.
            actionMode = mode;
            return true;
          }
        }

        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
          if (PatchProxy.isSupport(new Object[] { mode, item }, this, patchRedirect, false, 14596, new Class[] { ActionMode.class, MenuItem.class }, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { mode, item }, this, patchRedirect, false, 14596, new Class[] { ActionMode.class, MenuItem.class }, Boolean.TYPE);
          } else {
            // Matching by title means the label set last by updateSelectionTitle decides whether a
            // click selects everything or clears the selection.
            if (item.getTitle().equals(activity.getString(R.string.libary_action_selectAll))) {
              mosaicAdapter.selectAll();
              mosaicAdapter.notifyDataSetChanged();
            } else if (item.getTitle()
                .equals(activity.getString(R.string.library_action_deselectAll))) {
              mosaicAdapter.clearSelection();
              mosaicAdapter.notifyDataSetChanged();
            }
            return true;
          }
        }

        @Override public void onDestroyActionMode(ActionMode mode) {
          if (PatchProxy.isSupport(new Object[] { mode }, this, patchRedirect, false, 14597, new Class[] { ActionMode.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { mode }, this, patchRedirect, false, 14597, new Class[] { ActionMode.class }, Void.TYPE);
          } else {
            // Closing the action mode from the system UI also leaves selection mode in the grid
            // and bar.
            exitSelectionMode();
          }
        }
      });
    }
  }

  /* package */ final void updateHotspotOffset() {
    // Uses the bar view's measured height, which is only meaningful after the bar has been laid
    // out.
    mosaicView.setHotspotOffsetBottom(bottomBar.getBarView().getHeight());
  }

  public void exitSelectionMode() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14583, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14583, new Class[0], Void.TYPE);
    } else {
      selectionHelper.setSelectionMode(false);
      mosaicView.exitChoiceMode();
      // The status bar's light mode is reset from the current theme in PresentationProxy when
      // selection ends.
      StatusBarUtils.setLightMode(activity.getWindow(),
          ServiceLocator2.get(PresentationProxy.class).isThemeLight());
      mosaicView.setPadding(mosaicView.getPaddingLeft(), mosaicView.getPaddingTop(),
          mosaicView.getPaddingRight(),
          (int) mosaicView.getContext().getResources().getDimension(R.dimen.dp5));
      // actionMode is cleared before finish because finish calls onDestroyActionMode, which calls
      // this method again; with the field already null, that second call skips finish instead of
      // looping.
      if (actionMode != null) {
        ActionMode mode = actionMode;
        actionMode = null;
        mode.finish();
      }
    }
  }

  public void showMedia(List<MosaicSection> sectionList) {
    if (PatchProxy.isSupport(new Object[] { sectionList }, this, patchRedirect, false, 14584, new Class[] { List.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { sectionList }, this, patchRedirect, false, 14584, new Class[] { List.class }, Void.TYPE);
    } else {
      // Even when empty, the list is passed to the hidden mosaic so it drops earlier sections, and
      // the empty view is shown with a gallery indicator and title.
      if (CollectionUtils.isEmpty(sectionList)) {
        mosaicView.setVisibility(View.GONE);
        mosaicView.setSectionList(sectionList);
        emptyView.setIndicatorResource(R.drawable.blank_gallery).setTitle("暂无未备份照片");
        emptyView.setVisibility(View.VISIBLE);
      } else {
        mosaicView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        mosaicView.setSectionList(sectionList);
      }
    }
  }

  /** @return true if the back key is handled. */
  public boolean handleBackPressed() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14585, new Class[0], Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14585, new Class[0], Boolean.TYPE);
    } else {
      // Only choice mode consumes the back key; otherwise false lets the activity handle it.
      if (mosaicView.isChoiceMode()) {
        exitSelectionMode();
        return true;
      }
      return false;
    }
  }

  public List<Media> getSelectedMedia() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14586, new Class[0], List.class)) {
      return (List<Media>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14586, new Class[0], List.class);
    } else {
      // Returns the adapter's full media list rather than its selection, which is what startBackup
      // compares against.
      return mosaicAdapter.getMediaList();
    }
  }

  public void setBottomBarVisible(boolean visible) {
    // The boolean is boxed as a Byte for the PatchProxy argument array.
    if (PatchProxy.isSupport(new Object[] { new Byte(visible ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 14588, new Class[] { boolean.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Byte(visible ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 14588, new Class[] { boolean.class }, Void.TYPE);
    } else {
      if (visible) bottomBar.show(); else bottomBar.hide();
    }
  }
}
