/*
 * Shows the user's media that has not been backed up yet and lets them preview, select, back up or
 * delete it. onCreate builds a NotBackupScreen for the views and selection UI, then a
 * NotBackupPresenter that takes that screen and supplies data and backup-status changes. The
 * screen's click streams (item taps, backup, delete) are connected to consumer objects that call
 * back into the package-private methods here, which start backups, reload the presenter or leave
 * selection mode. Lifecycle callbacks hand the activity to an open preview fragment on resume,
 * pause the presenter, and let the screen consume back presses and the multi-select menu item
 * first.
 */
package lorriren.ui.feature.settings;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.BackupSettings;
import lorriren.Analytics2;
import lorriren.BackupConfig;
import lorriren.BackupActions;
import lorriren.PreviewActionFactory;
import lorriren.CallAction;
import lorriren.backup.BackupStatus;
import lorriren.model.data.DataStore;
import lorriren.model.data.Media;
import lorriren.preview.cview.RectProvider;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.presentation.widget.bottombar.EpBottomBar;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.preview.PreviewFragment2;

import java.util.List;

/**
 * Implements PhotosTab so a PreviewFragment2 can be given this activity through setPhotosTab and
 * ask it, via getRectProvider, where a media item sits on screen.
 */
public class NotBackupActivity extends BaseActivity2<NotBackupPresenter, NotBackupScreen>
    implements PhotosTab {
  /**
   * Each guarded method first calls PatchProxy.isSupport with this redirect and its own numeric
   * id; when that returns true the call goes to accessDispatch and the method's own body does not
   * run.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Read once in onCreate from BackupSettings; only a true value makes onCreate call
   * setBottomBarVisible(true), otherwise the bar is left as BottomBarFactory created it.
   */
  protected boolean backupEnabled;
  private NotBackupScreen screen;
  private NotBackupPresenter presenter;
  private DataStore sessionModel;

  @Override public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, patchRedirect, false, 14554, new Class[] { Bundle.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, patchRedirect, false, 14554, new Class[] { Bundle.class }, Void.TYPE);
    } else {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_no_backup);
      Analytics2.onEvent("enterUnBackup");

      // The screen is built first because the presenter's constructor takes it, and init runs
      // before getDataStore so the store is read from an initialised presenter.
      screen = new NotBackupScreen(this);
      presenter = new NotBackupPresenter(this, screen);
      presenter.init();
      sessionModel = presenter.getDataStore();
      backupEnabled = BackupSettings.getInstance().isBackupEnabled();
      if (backupEnabled) {
        screen.setBottomBarVisible(true);
      }
      // Item taps in the mosaic go to the preview action, while the screen's backup and delete
      // subjects feed consumers that route back into this activity.
      connect(screen.mosaicAdapter.itemClicks(), createPreviewCallback());
      connect(screen.backupSubject, new BackupProgressConsumer(this));
      PreviewBackupCallback backupCallback = new PreviewBackupCallback(this);
      connect(screen.deleteSubject, new DeleteClickConsumer(this, backupCallback));

      // Uses the inherited disposable container directly instead of connect, so this presenter
      // subscription is held alongside the others the activity keeps.
      disposable.add(presenter.backupStatusChanges().subscribe(new BackupResultConsumer(this)));

      setToolbar(true, R.string.settings_local_not_backup);
    }
  }

  /* package */ final void onBackupResult(Pair pair) {
    // Only a first value of 4096 is acted on, the same code NotBackupScreen emits for its backup
    // action; any other value is ignored. The cast throws ClassCastException if first is not an
    // Integer.
    switch ((Integer) pair.first) {
      case 4096:
        ((CallAction) BackupActions.create(this, "backup_done", new BackupDoneCallback(this))).call(pair.second);
        Analytics2.onEvent("unBackupBackup");
        break;
      default:
        break;
    }
  }

  /* package */ final void onMediaChanged(List change) {
    screen.exitSelectionMode();
  }

  /* package */ final void onSelectionChanged(List selectionQueue) {
    screen.exitSelectionMode();

    presenter.reload();
  }

  /* package */ final void startBackup(CallAction callback, List<Media> medias) {
    // The backup action is built with this activity's callback and the source tag "4", then called
    // once with the config below.
    CallAction backupAction = BackupActions.createForSource(this, callback, "4");
    // backupAll is true when the passed list is as long as what getSelectedMedia returns, which is
    // the adapter's whole media list: 10 of 10 items gives true, 3 of 10 gives false.
    BackupConfig backupConf = new BackupConfig.Builder(medias).setBackupAll(medias.size() == screen.getSelectedMedia().size()).setUserTriggered(true).build();
    backupAction.call(backupConf);
  }

  /* package */ final void onBackupProgress(BackupStatus status) throws Exception {
    // The status itself is not inspected; any progress event just reloads the presenter's data.
    presenter.reload();
  }

  private CallAction<? super Pair<List<Media>, Media>> createPreviewCallback() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14555, new Class[0], CallAction.class)) {
      return (CallAction<? super Pair<List<Media>, Media>>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14555, new Class[0], CallAction.class);
    } else {
      // The analytics event fires here, when onCreate builds the callback, not on each individual
      // tap.
      Analytics2.onEvent("unBackupPreview");
      return PreviewActionFactory.createPreviewAction(this, null, this);
    }
  }

  @Override public RectProvider getRectProvider() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14556, new Class[0], RectProvider.class)) {
      return (RectProvider) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14556, new Class[0], RectProvider.class);
    } else {
      // Only Media keys are understood: other keys get a null rectangle and scrollToItem does
      // nothing for them.
      return new RectProvider() {
        @Override public Rect getItemRect(Object key) {
          if (PatchProxy.isSupport(new Object[] { key }, this, patchRedirect, false, 14568, new Class[] { Object.class }, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[] { key }, this, patchRedirect, false, 14568, new Class[] { Object.class }, Rect.class);
          } else if (key instanceof Media) {
            return screen.mosaicAdapter.getItemRect(screen.mosaicView, (Media) key);
          } else {
            return null;
          }
        }

        @Override public void scrollToItem(Object object) {
          if (PatchProxy.isSupport(new Object[] { object }, this, patchRedirect, false, 14569, new Class[] { Object.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { object }, this, patchRedirect, false, 14569, new Class[] { Object.class }, Void.TYPE);
          } else if (object instanceof Media) {
            screen.mosaicView.scrollToMedia((Media) object);
          }
        }
      };
    }
  }

  public void attachPreviewFragment(FragmentActivity activity) {
    if (PatchProxy.isSupport(new Object[] { activity }, this, patchRedirect, false, 14557, new Class[] { FragmentActivity.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { activity }, this, patchRedirect, false, 14557, new Class[] { FragmentActivity.class }, Void.TYPE);
    } else {
      // The activity parameter is not used; fragments are read from this activity's own manager,
      // and a null list means nothing is attached.
      List<Fragment> fragments = getSupportFragmentManager().getFragments();
      if (fragments == null) return;
      // only the first preview fragment is attached
      for (Fragment fragment : fragments) {
        if (fragment instanceof PreviewFragment2) {
          PreviewFragment2 previewFragment = (PreviewFragment2) fragment;
          previewFragment.setPhotosTab(this);
          break;
        }
      }
    }
  }

  @Override public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14558, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14558, new Class[0], Void.TYPE);
    } else {
      super.onResume();
      // Each resume links this tab to a preview fragment present at that time, so a fragment
      // restored while away gets its PhotosTab again.
      attachPreviewFragment(this);
    }
  }

  @Override public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14559, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14559, new Class[0], Void.TYPE);
    } else {
      super.onPause();
      // The presenter is paused after the superclass so it stops its work on every pause.
      presenter.pause();
    }
  }

  @Override public void onBackPressed() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14560, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14560, new Class[0], Void.TYPE);
    } else {
      // The screen gets first refusal: in selection mode the back key only leaves that mode and
      // the activity stays open.
      if (screen.handleBackPressed()) {
        return;
      }
      super.onBackPressed();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    if (PatchProxy.isSupport(new Object[] { menu }, this, patchRedirect, false, 14561, new Class[] { Menu.class }, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[] { menu }, this, patchRedirect, false, 14561, new Class[] { Menu.class }, Boolean.TYPE);
    } else {
      getMenuInflater().inflate(R.menu.menu_multi_select, menu);
      return true;
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (PatchProxy.isSupport(new Object[] { item }, this, patchRedirect, false, 14562, new Class[] { MenuItem.class }, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[] { item }, this, patchRedirect, false, 14562, new Class[] { MenuItem.class }, Boolean.TYPE);
    } else {
      if (item.getItemId() == R.id.action_multi_select) {
        // Starts selection mode with no preselected keys, shows the zero-count title and hides the
        // bottom bar's actions until something is selected.
        screen.startSelectionMode(null);
        screen.updateSelectionTitle(0);
        screen.bottomBar.updateActionVisibility(false, EpBottomBar.notBackupActionOrder);
        return true;
      }
      return super.onOptionsItemSelected(item);
    }
  }
}
