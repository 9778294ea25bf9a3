/*
 * Screen listing albums so the user can choose which ones back up automatically.
 * onCreateController reads the exit flag and creates the loader and models. onViewCreated then
 * builds the adapter and shows a blocking progress dialog while albums load, and the load result
 * arrives on the main thread to fill the adapter. On back press the adapter's enabled and disabled
 * album sets are saved. If the screen was opened with the exit flag and the session still needs a
 * backup, a backup dialog is started.
 */
package lorriren.ui.feature.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AccountManager;
import lorriren.BackupDirLoader;
import lorriren.BeanKeys;
import lorriren.DialogHelper;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.DialogUtils;
import lorriren.model.MediaModel2;
import lorriren.model.SessionModel;
import lorriren.model.data.Album;
import lorriren.model.data.TagItem;
import lorriren.presentation.ActivityHost;
import lorriren.presentation.BaseController;
import lorriren.presentation.media.MediaLoader;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.List;
import java.util.Set;

public class BackupDirSettingController extends BaseController {

  private BackupDirLoader backupLoader;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  private MediaModel2 mediaModel;
  private MediaLoader mediaLoader;
  private BackupDirSettingAdapter adapter;
  private TintProgressDialog progressDialog;
  private boolean exitAfterBackup = false;

  BackupDirSettingController(ActivityHost host) {
    super(host);
  }

  @Override public boolean onBackPressed() {
    // persist the albums toggled in the list before leaving
    Pair<Set<Album>, Set<Album>> selected = adapter.getSelectedAlbums();
    // Needs onViewCreated to have run, because adapter is only assigned there; saving comes before
    // the exit check so the choices are kept on both paths.
    backupLoader.saveAutoBackupAlbums(selected.first, selected.second);

    SessionModel sessionModel = AccountManager.getSessionModel();
    // The session flag is cleared once the backup flow starts, so a later back press skips this
    // branch and returns false.
    if (exitAfterBackup && sessionModel.needsBackupOnExit()) {
      backupAllDirs();
      sessionModel.setNeedsBackupOnExit(false);
      return true;
    }

    return false;
  }

  /**
   * Returns the layout to inflate; when args is null, exitAfterBackup stays false.
   */
  @Override public int onCreateController(Uri uri, Bundle args, Bundle savedInstanceState) {
    if (args != null) {
      exitAfterBackup = args.getBoolean("lorriren.extra.SHOW_EXIT_DIALOG", false);
    }

    backupLoader = new BackupDirLoader();
    mediaModel =
        (MediaModel2) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_MEDIA_PATH_MODEL);
    mediaLoader = new MediaLoader(getHost().getActivity());

    return R.layout.controller_backup_dir_setting;
  }

  @Override public void onViewCreated(View view) {
    ButterKnife.bind(this, view);
    getHost().setTitle(R.string.settings_section_backupFolder_title);

    adapter = new BackupDirSettingAdapter(getHost().getActivity(), mediaLoader, mediaModel);

    recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    recyclerView.setAdapter(adapter);

    progressDialog = new TintProgressDialog(getHost().getActivity());
    // The user cannot dismiss this dialog, so both the success and error paths below must dismiss
    // it.
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    DialogUtils.show(progressDialog);

    loadBackupDirs();
  }

  private void loadBackupDirs() {
    // Results are moved to the main thread because the callbacks touch the dialog and the
    // adapter's views.
    backupLoader.loadAlbums(mediaModel).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<List<TagItem>>() {
      @Override public void onNext(List<TagItem> data) {
        onAlbumsLoaded(data);
      }

      void onAlbumsLoaded(List<TagItem> data) {
        DialogUtils.dismiss(progressDialog);

        adapter.updateAlbums(data);
      }

      @Override public void onError(Throwable e) {
        super.onError(e);

        DialogUtils.dismiss(progressDialog);
      }
    });
  }

  // finishes the activity once the backup dialog flow completes
  private void backupAllDirs() {
    DialogHelper.showBackupDialog((Context) getHost().getActivity()).observeOn(AndroidSchedulers.mainThread()).subscribeNext(new FinishAction(this));
  }

  final void onBackupFinished(Void data) {
    getHost().getActivity().finish();
  }
}
