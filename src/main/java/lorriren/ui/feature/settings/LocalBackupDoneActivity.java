/*
 * Shows locally backed-up photos in a mosaic grid and lets the user pick and delete them. onCreate
 * builds the screen and presenter, then wires three streams: item clicks open a preview, selection
 * actions from the screen go to a subscriber with a router, and backup status updates, filtered
 * and moved to the UI thread, go to a handler. Delete results return through onActionResult, and
 * on each resume the preview fragment gets this activity as its photo tab so it can ask for item
 * rects and scrolling. A modal progress dialog can be shown and hidden around slow work.
 */
package lorriren.ui.feature.settings;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActionFactory;
import lorriren.Analytics2;
import lorriren.BulkRequest;
import lorriren.CallAction;
import lorriren.PreviewActionFactory;
import lorriren.R;
import lorriren.Schedulers2;
import lorriren.backup.BackupDetail;
import lorriren.backup.BackupManager2;
import lorriren.common.util.DialogUtils;
import lorriren.model.data.DataStore;
import lorriren.model.data.Media;
import lorriren.preview.cview.RectProvider;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.preview.PreviewFragment2;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.List;

public class LocalBackupDoneActivity extends BaseActivity2<LocalBackupDonePresenter, LocalBackupDoneScreen>
    implements PhotosTab {
  public static ChangeQuickRedirect patchRedirect;
  private ProgressDialog loadingDialog;

  private DataStore sessionModel;
  private LocalBackupDoneScreen screen;
  private LocalBackupDonePresenter presenter;

  @Override public void onCreate(Bundle savedInstanceState) {
    // As in every method here with this guard, a registered patch runs in place of the body, which
    // then returns at once.
    if (PatchProxy.isSupport(
        new Object[] { savedInstanceState }, this, patchRedirect, false, 14476,
        new Class[] { Bundle.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(
          new Object[] { savedInstanceState }, this, patchRedirect, false, 14476,
          new Class[] { Bundle.class }, Void.TYPE);
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(lorriren.R.layout.activity_backup_done);
    setToolbar(true, R.string.settings_local_backup_done);

    Analytics2.logEvent("enterAllPhotos");

    // The screen must exist before the presenter, which takes it, and both before the wiring
    // below, which reads the screen's adapter and subject.
    screen = new LocalBackupDoneScreen(this);

    presenter = new LocalBackupDonePresenter(this, screen);
    presenter.start();

    sessionModel = presenter.getDataStore();

    BackupDoneRouter router = new BackupDoneRouter(this);
    connect(screen.mosaicAdapter.itemClicks(), createPreviewCallback());
    connect(screen.selectionSubject, new BackupDoneSubscriber(this, router));
    // The subscription is added to disposable so it is released with the activity's other
    // subscriptions; observeOn delivers status updates on the UI thread, where views may be
    // touched.
    disposable.add(BackupManager2.getInstance()
        .getStatusObservable()
        .filter(BackupDoneFilter.INSTANCE)
        .observeOn(Schedulers2.ui())
        .subscribe(new BackupDoneHandler(this)));
  }

  /**
   * Ends any open selection before reloading so no item from the old list stays picked.
   */
  final void onMediaListLoaded(List<Media> mediaList) {
    screen.exitSelectionMode();
    presenter.reload();
  }

  /**
   * Only action code 4096, the code the screen emits for delete, is handled; any other code falls
   * through with no effect. The media list in the pair's second slot is passed on through the
   * wrapped callback.
   */
  final void onActionResult(CallAction<List<Media>> onDone, Pair<Integer, List<Media>> actionResult) {
    switch (actionResult.first) {
      case 4096:
        Analytics2.logEvent("allPhotosDel");
        wrapListCallback(onDone).call(actionResult.second);
        break;
    }
  }

  /**
   * True only when the state is 1 (backed up); every other state gives false.
   */
  static final boolean isBackupComplete(BackupDetail backupDetail) throws Exception {
    return backupDetail.state == 1;
  }

  /**
   * Any status change that reaches here triggers a full reload; the detail itself is not read.
   */
  final void onBackupStatusChanged(BackupDetail backupDetail) throws Exception {
    presenter.reload();
  }

  /**
   * Builds the click handler that opens a preview, with this activity as its photo tab. It is
   * called once, from onCreate, so the preview event is logged when the screen opens.
   */
  private CallAction<? super Pair<List<Media>, Media>> createPreviewCallback() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14477, new Class[0],
        CallAction.class)) {
      return (CallAction) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14477,
          new Class[0], CallAction.class);
    }
    Analytics2.logEvent("allPhotosPreview");
    return PreviewActionFactory.createPreviewAction(this, null, this);
  }

  private CallAction<? super List<Media>> wrapListCallback(CallAction<List<Media>> onDone) {
    if (PatchProxy.isSupport(new Object[] { onDone }, this, patchRedirect, false, 14478,
        new Class[] { CallAction.class }, CallAction.class)) {
      return (CallAction<? super List<Media>>) PatchProxy.accessDispatch(
          new Object[] { onDone }, this, patchRedirect, false, 14478, new Class[] { CallAction.class },
          CallAction.class);
    }
    return new PreviewCallbackWrapper(this, onDone);
  }

  /**
   * isAll is true only when the selection is as large as the adapter's whole list: picking 3 of 3
   * items sets select-all, picking 2 of 3 does not. The request is marked local and the delete
   * action reports through onDone.
   */
  final void submitSelection(CallAction<List<Media>> onDone, List<Media> mediaList) {
    boolean isAll = mediaList.size() == screen.mosaicAdapter.getMediaList().size();
    BulkRequest actionRequest = new BulkRequest.Builder(mediaList).setSelectAll(isAll).setLocal(true).build();
    ActionFactory.createDeleteAction(this, onDone, "").call(actionRequest);
  }

  @Override public RectProvider getRectProvider() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14479, new Class[0],
        RectProvider.class)) {
      return (RectProvider) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
          14479, new Class[0], RectProvider.class);
    }
    // The preview uses these to find where an item sits in the grid and to scroll it into view;
    // any object that is not Media gets a null rect and no scroll.
    return new RectProvider() {
      public static ChangeQuickRedirect patchRedirect;

      @Override public Rect getItemRect(Object data) {
        if (PatchProxy.isSupport(new Object[] { data }, this, patchRedirect, false, 14493,
            new Class[] { Object.class }, Rect.class)) {
          return (Rect) PatchProxy.accessDispatch(new Object[] { data }, this, patchRedirect, false,
              14493, new Class[] { Object.class }, Rect.class);
        }
        if (data instanceof Media) {
          return screen.mosaicAdapter.getItemRect(screen.mosaicView, (Media) data);
        }

        return null;
      }

      @Override public void scrollToItem(Object data) {
        if (PatchProxy.isSupport(new Object[] { data }, this, patchRedirect, false, 14494,
            new Class[] { Object.class }, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] { data }, this, patchRedirect, false, 14494,
              new Class[] { Object.class }, Void.TYPE);
          return;
        }
        if (data instanceof Media) {
          screen.mosaicView.scrollToMedia((Media) data);
        }
      }
    };
  }

  /**
   * Hands this activity to the first PreviewFragment2 found in the support fragment manager; the
   * loop stops there, so later matches are left alone.
   */
  public void bindPreviewFragment(FragmentActivity activity) {
    if (PatchProxy.isSupport(new Object[] { activity }, this, patchRedirect, false, 14480,
        new Class[] { FragmentActivity.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { activity }, this, patchRedirect, false, 14480,
          new Class[] { FragmentActivity.class }, Void.TYPE);
      return;
    }
    List<Fragment> fl = getSupportFragmentManager().getFragments();
    // A null list means there is nothing to bind.
    if (fl != null) {
      for (Fragment f : fl) {
        if (f instanceof PreviewFragment2) {
          ((PreviewFragment2) f).setPhotosTab(this);
          break;
        }
      }
    }
  }

  @Override public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14481, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14481, new Class[0],
          Void.TYPE);
      return;
    }
    super.onResume();

    // Runs on every resume so any preview fragment present at that point is pointed back at this
    // activity.
    bindPreviewFragment(this);
  }

  @Override public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14482, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14482, new Class[0],
          Void.TYPE);
      return;
    }
    super.onPause();

    presenter.pause();
  }

  @Override public void onBackPressed() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14483, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14483, new Class[0],
          Void.TYPE);
      return;
    }
    // While the screen is selecting it takes the back press and leaves selection mode; only
    // otherwise does the activity handle it.
    if (!screen.handleBackPressed()) {
      super.onBackPressed();
    }
  }

  void showLoading() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14484, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14484, new Class[0],
          Void.TYPE);
      return;
    }
    // A dialog already showing is kept, so repeated calls never stack dialogs;
    // setCancelable(false) stops the user from dismissing it, leaving dismissLoading as the way to
    // hide it.
    boolean isShowing = loadingDialog != null && loadingDialog.isShowing();

    if (!isShowing) {
      loadingDialog = new TintProgressDialog(this);
      loadingDialog.setCancelable(false);
      loadingDialog.setMessage(getResources().getString(R.string.general_loading));

      loadingDialog.show();
    }
  }

  void dismissLoading() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14485, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14485, new Class[0],
          Void.TYPE);
      return;
    }
    if (loadingDialog != null) {
      DialogUtils.dismissSafely(loadingDialog);
    }
    // The field is cleared in every case, so the next showLoading builds a fresh dialog.
    loadingDialog = null;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    if (PatchProxy.isSupport(new Object[] { menu }, this, patchRedirect, false, 14486,
        new Class[] { Menu.class }, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[] { menu }, this, patchRedirect, false,
          14486, new Class[] { Menu.class }, Boolean.TYPE)).booleanValue();
    }
    getMenuInflater().inflate(R.menu.menu_multi_select, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (PatchProxy.isSupport(new Object[] { item }, this, patchRedirect, false, 14487,
        new Class[] { MenuItem.class }, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[] { item }, this, patchRedirect, false,
          14487, new Class[] { MenuItem.class }, Boolean.TYPE)).booleanValue();
    }
    // Selection starts with no preset keys, and the title is set for zero picked items.
    if (item.getItemId() == R.id.action_multi_select) {
      screen.enterSelectionMode(null);
      screen.updateSelectionTitle(0);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
