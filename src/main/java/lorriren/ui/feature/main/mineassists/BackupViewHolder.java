/*
 * Renders the backup status card: from whether sync is enabled and the latest SyncInfo, refresh
 * shows exactly one of three layouts, which are the prompt to turn sync on, the uploading bar or
 * the complete/paused bar. setBackupState and setMode redraw through refreshIfBound, so nothing is
 * drawn until a SyncInfo has been set. onUploadChanged only moves the progress bar and thumbnail
 * while the uploading bar is visible. Turning sync on goes through a permission request, then
 * starts the sync service and redraws this card and the adapter. For a finished sync the complete
 * title is filled in later, from directory data loaded off the main thread.
 */
package lorriren.ui.feature.main.mineassists;

import android.animation.ValueAnimator;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AppPreferences;
import lorriren.R;
import lorriren.model.AppSetting;
import lorriren.model.DeviceMediaModel;
import lorriren.model.MediaPathModel;
import lorriren.model.SessionModel;
import lorriren.model.api.ApiService;
import lorriren.model.data.SyncInfo;
import lorriren.model.data.MediaDir;
import lorriren.SyncEventSource;
import lorriren.presentation.ServiceLocator;
import lorriren.ActivityResultParser;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.service.SyncService;
import lorriren.ui.widget.MediaView;
import lorriren.Navigator;
import lorriren.ViewUtils;
import lorriren.PermissionChecker;

import java.util.List;

import rx.Subscriber;

class BackupViewHolder extends BaseViewHolder {

    @BindView(R.id.state_complete_layout)
    LinearLayout stateCompleteLayout;
    @BindView(R.id.state_complete_icon)
    ImageView stateLeftIcon;
    @BindView(R.id.state_complete_title)
    TextView stateCompleteTitle;
    @BindView(R.id.state_complete_subtitle)
    TextView stateCompleteSubtitle;
    @BindView(R.id.open_sync_layout)
    LinearLayout openSyncLayout;
    @BindView(R.id.state_uploading_layout)
    LinearLayout stateUploadingLayout;
    @BindView(R.id.state_uploading_title)
    TextView stateUploadingTitle;
    @BindView(R.id.state_uploading_subtitle)
    TextView stateUploadingSubtitle;
    @BindView(R.id.state_uploading_icon)
    MediaView uploadingImage;
    @BindView(R.id.state_uploading_progressbar)
    ProgressBar uploadingProgressBar;
    private SessionModel sessionModel;
    private ApiService apiModel;
    private MineAssistAdapter adapter;
    /**
     * Latest sync snapshot; while it is null, refresh does nothing, and every branch of refresh
     * reads it.
     */
    private SyncInfo backupState;
    private MediaLoader imageLoader;
    private SyncService syncService;
    /**
     * Built once in the constructor and reused; sweeps the bar from 0 to 95 over 1200 ms for
     * non-video uploads.
     */
    private ValueAnimator progressAnimator;
    private DeviceMediaModel pathLoader;

    BackupViewHolder(ViewGroup parent, MineAssistAdapter adapter) {
        super(parent, R.layout.item_mine_assist_backup);

        ButterKnife.bind(this, itemView);
        // Services are fetched from the shared locator by string key and cast, so a key registered
        // with another type fails here with a ClassCastException.
        sessionModel = (SessionModel) ServiceLocator.getInstance().get("session_model");
        apiModel = (ApiService) ServiceLocator.getInstance().get("api");
        syncService = (SyncService) ServiceLocator.getInstance().get("sync_spirit");
        this.adapter = adapter;
        FragmentActivity activity = adapter.getFragment().getActivity();
        // The image loader is built on the activity that hosts the adapter's fragment.
        imageLoader = new MediaLoader(activity);
        progressAnimator = ValueAnimator.ofInt(0, 95).setDuration(1200);
        // Every animation frame goes to updateProgress, which copies the animated value into the
        // bar.
        progressAnimator.addUpdateListener(this::updateProgress);
        pathLoader = (DeviceMediaModel) ServiceLocator.getInstance().get("session_device_media_model");
    }

    void updateProgress(ValueAnimator animation) {
        // The animator was created with ofInt, so the animated value is an Integer and this cast
        // holds.
        int realValue = (int) animation.getAnimatedValue();
        uploadingProgressBar.setProgress(realValue);
        uploadingProgressBar.invalidate();
    }

    public void refresh() {
        if (backupState == null) {
            return;
        }
        Context context = itemView.getContext();
        // Every refresh that has a state shows the item view, whichever branch follows.
        itemView.setVisibility(View.VISIBLE);
        if (!sessionModel.isSyncEnable()) {
            stateCompleteLayout.setVisibility(View.GONE);
            stateUploadingLayout.setVisibility(View.GONE);
            openSyncLayout.setVisibility(View.VISIBLE);
            openSyncLayout.setBackgroundResource(R.drawable.bg_status_bar);
            openSyncLayout.setOnClickListener(this::onOpenSyncClick);
        } else {
            if (backupState.isSyncing()) {
                openSyncLayout.setVisibility(View.GONE);
                stateCompleteLayout.setVisibility(View.GONE);
                stateUploadingLayout.setVisibility(View.VISIBLE);
                stateCompleteLayout.setBackgroundResource(R.drawable.bg_status_bar);
                stateUploadingTitle.setText(R.string.library_pinnedBar_isSyncing_title);
                // The subtitle appears only for a positive pending count: 5 pending fills the
                // isSyncing subtitle format with 5, while 0 hides the line.
                if (backupState.getPendingCount() > 0) {
                    stateUploadingSubtitle.setVisibility(View.VISIBLE);
                    stateUploadingSubtitle
                        .setText(context.getString(R.string.library_pinnedBar_isSyncing_subtitle,
                                backupState.getPendingCount()));
                } else {
                    stateUploadingSubtitle.setVisibility(View.GONE);
                }
                stateUploadingLayout.setOnClickListener(BackupViewHolder::onUploadingClick);
            } else {
                openSyncLayout.setVisibility(View.GONE);
                stateCompleteLayout.setVisibility(View.VISIBLE);
                // The subtitle is hidden first, so each branch below only has to show it when it
                // has a count, and any branch that does not show it leaves it hidden.
                stateCompleteSubtitle.setVisibility(View.GONE);
                stateUploadingLayout.setVisibility(View.GONE);
                // When the sync has finished and showCompleteState returns true, refresh stops
                // here. The sync-error click listener set there is then not replaced by
                // onCompleteClick, and the layout skips ViewUtils.prepare.
                if (backupState.isSyncFinished()) {
                    if (showCompleteState(context)) {
                        return;
                    }
                } else if (backupState.getPauseReason() == 1) {
                    // uploadComplete batteryIsLow
                    stateCompleteLayout.setBackgroundResource(R.drawable.bg_status_bar);
                    stateLeftIcon.setVisibility(View.VISIBLE);
                    stateLeftIcon.setImageResource(R.drawable.backup_wait);
                    stateCompleteTitle.setText(R.string.library_pinnedBar_batteryIsLow_title);

                    // backupState was already checked at the top of refresh, so only the count
                    // test decides; with 0 pending the subtitle stays hidden.
                    if ((backupState != null) && (backupState.getPendingCount() > 0)) {
                        stateCompleteSubtitle.setVisibility(View.VISIBLE);
                        stateCompleteSubtitle
                            .setText(context.getString(R.string.library_pinnedBar_batteryIsLow_subtitle, backupState.getPendingCount()));
                    }
                } else if (backupState.getPauseReason() == 3) {
                    // uploadComplete isNotConnectingToWifi
                    stateCompleteLayout.setBackgroundResource(R.drawable.bg_status_bar);
                    stateLeftIcon.setVisibility(View.VISIBLE);
                    stateLeftIcon.setImageResource(R.drawable.backup_wait);
                    stateCompleteTitle.setText(R.string.library_pinnedBar_isNotConnectingToWifi_title);

                    if ((backupState != null) && (backupState.getPendingCount() > 0)) {
                        stateCompleteSubtitle.setVisibility(View.VISIBLE);
                        stateCompleteSubtitle
                            .setText(context.getString(R.string.library_pinnedBar_batteryIsLow_subtitle, backupState.getPendingCount()));
                    }
                } else if (backupState.getPauseReason() == 2 || backupState.getPauseReason() == 6) {
                    // uploadComplete isNotConnected
                    stateCompleteLayout.setBackgroundResource(R.drawable.bg_status_bar);
                    stateLeftIcon.setVisibility(View.VISIBLE);
                    stateLeftIcon.setImageResource(R.drawable.backup_wait);
                    stateCompleteTitle.setText(R.string.library_pinnedBar_isNotConnected_title);

                    if ((backupState != null) && (backupState.getPendingCount() > 0)) {
                        stateCompleteSubtitle.setVisibility(View.VISIBLE);
                        stateCompleteSubtitle
                            .setText(context.getString(R.string.library_pinnedBar_batteryIsLow_subtitle, backupState.getPendingCount()));
                    }
                } else if (backupState.getPauseReason() == 4) {
                    // uploadComplete   willSync
                    stateCompleteLayout.setBackgroundResource(R.drawable.bg_status_bar);
                    stateLeftIcon.setVisibility(View.VISIBLE);
                    stateLeftIcon.setImageResource(R.drawable.backup_wait);
                    stateCompleteTitle.setText(R.string.library_pinnedBar_willSync);

                    if ((backupState != null) && (backupState.getPendingCount() > 0)) {
                        stateCompleteSubtitle.setVisibility(View.VISIBLE);
                        stateCompleteSubtitle
                            .setText(context.getString(R.string.library_pinnedBar_batteryIsLow_subtitle, backupState.getPendingCount()));
                    }
                }
                // Reached for every paused state and for finished states without sync errors. A
                // pause reason other than 1, 2, 3, 4 or 6 has no branch above, so the icon and
                // title from the previous refresh remain.
                ViewUtils.prepare(stateCompleteLayout);
                // Opens the sync detail screen and replaces any listener that an earlier
                // error-state refresh set.
                stateCompleteLayout.setOnClickListener(BackupViewHolder::onCompleteClick);
            }
        }
    }

    void onOpenSyncClick(View v) {
        // Sync is switched on only in onSyncChanged, and only if the permission request emits
        // true.
        PermissionChecker.requestPermissions(itemView.getContext())
            .subscribe(granted -> onSyncChanged(granted));
    }

    void onSyncChanged(Boolean isSyncing) {
        boolean turnOn = isSyncing;
        // A false result changes nothing, so the prompt stays shown.
        if (turnOn) {
            // Order: store the auto-backup setting, start the service, then redraw this card and
            // the whole adapter.
            ActivityResultParser.updateAutoBackup(sessionModel, true);
            syncService.start();
            refreshIfBound();
            adapter.notifyDataSetChanged();
        }
    }

    private static void onUploadingClick(View view) {
        Navigator.showSyncDetail(view.getContext());
    }

    private static void onCompleteClick(View view) {
        Navigator.showSyncDetail(view.getContext());
    }

    /**
     * Read only by showCompleteState when a finished sync has no errors: 0, the default, shows the
     * no-synced-media title, and any other value shows the completed icon and the directory title.
     */
    private int mode;

    public void setMode(int mode) {
        // An unchanged mode skips the redraw.
        if (this.mode != mode) {
            this.mode = mode;
            refreshIfBound();
        }
    }

    void onUploadChanged(SyncEventSource results) {
        // Ignored unless the uploading bar is showing. Videos set the bar to the reported
        // progress, other media start the fixed 0 to 95 animation, and each event rebinds the
        // thumbnail.
        if (stateUploadingLayout.getVisibility() == View.VISIBLE) {
            if (results.media.isVideo()) {
                uploadingProgressBar.setProgress(results.progress);
            } else {
                startProgressAnimation();
            }
            uploadingImage.bindMedia(imageLoader, results.media);
        }
    }

    void setBackupState(SyncInfo cleanState) {
        // Passing null stores it but draws nothing, leaving the views as the previous refresh set
        // them.
        this.backupState = cleanState;
        refreshIfBound();
    }

    void refreshIfBound() {
        if (backupState != null) {
            refresh();
        }
    }

    /**
     * Returns true when the sync error state was shown and set its own click listener.
     */
    private boolean showCompleteState(Context context) {
        // Starts true and becomes false only in the no-error branch, so the result is true exactly
        // when getUnsyncableCount is positive.
        boolean showSubTitle = true;
        if (backupState.getUnsyncableCount() > 0) {
            // hasSyncError
            stateCompleteLayout.setBackgroundResource(R.drawable.bg_status_bar);
            stateLeftIcon.setVisibility(View.VISIBLE);
            // The stored flag is set once the error bar has been clicked. Before that click, 3
            // unsyncable items show the error icon with didSync_content filled with 3 as the
            // title. After it, the completed icon, the directory title and a didSync subtitle with
            // 3 are shown.
            boolean isBackupFailedClicked = AppPreferences.getInstance().getBoolean(AppSetting.Key.BackupFailedClicked);
            if (isBackupFailedClicked) {
                stateLeftIcon.setImageResource(R.drawable.backup_completed);
                loadBackupDirs(context);
                stateCompleteSubtitle.setVisibility(View.VISIBLE);
                stateCompleteSubtitle
                    .setText(context.getString(R.string.library_pinnedBar_didSync_subtitle, backupState.getUnsyncableCount()));
            } else {
                stateLeftIcon.setImageResource(R.drawable.ic_sync_error);
                stateCompleteTitle
                    .setText(context.getString(R.string.library_pinnedBar_didSync_content, backupState.getUnsyncableCount()));
            }
            // This listener survives because refresh returns right after this branch.
            stateCompleteLayout.setOnClickListener(BackupViewHolder::onSyncErrorClick);
        } else {
            // no hasSyncError
            if (mode == 0) {
                stateCompleteLayout.setBackgroundResource(R.drawable.bg_status_bar);
                stateLeftIcon.setVisibility(View.GONE);
                stateCompleteTitle.setText(R.string.library_pinnedBar_noSyncedMedia);
            } else {
                stateCompleteLayout.setBackgroundResource(R.drawable.bg_status_bar);
                stateLeftIcon.setVisibility(View.VISIBLE);
                stateLeftIcon.setImageResource(R.drawable.backup_completed);
                loadBackupDirs(context);
            }
            showSubTitle = false;
        }
        return showSubTitle;
    }

    private static void onSyncErrorClick(View view) {
        Navigator.showSyncResult(view.getContext(),
                !AppPreferences.getInstance().getBoolean(AppSetting.Key.BackupFailedClicked));
        AppPreferences.getInstance().putBoolean(AppSetting.Key.BackupFailedClicked, true);
    }

    private void loadBackupDirs(Context context) {
        // 如果有备份目录配置则替换为目录名
        rx.Observable.fromCallable(pathLoader::loadDirs)
            .map(list -> formatBackupDirs(context, (List) list))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {
                @Override
                public void onNext(Object o) {
                    showTitle((String) o);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                public void showTitle(String title) {
                    // An empty string changes nothing and keeps whatever title was there.
                    if (!TextUtils.isEmpty(title)) {
                        stateCompleteTitle.setVisibility(View.VISIBLE);
                        stateCompleteTitle.setText(title);
                    }
                }
            });
    }

    // Builds the title from the names of the first two backed-up directories and their count
    private static String formatBackupDirs(Context context, List list) {
        MediaPathModel mediaPathModel = (MediaPathModel) ServiceLocator.getInstance().get("media_path_model");
        String secondDir = "";
        String firstDir = "";
        int count = 0;
        for (MediaDir mediaPath : (List<MediaDir>) list) {
            // Only directories with backupStatus 1 are counted. For statuses 1, 0, 1, 1, count
            // goes 1, 1, 2, 3: firstDir takes the first directory's name, secondDir the third's,
            // and the result is the more-dirs text with 3.
            if (mediaPath.backupStatus == 1) {
                count++;
            }
            // The empty check keeps the first name, so later entries seen while count is still 1
            // do not replace it.
            if (count == 1 && TextUtils.isEmpty(firstDir)) {
                firstDir = mediaPathModel.getPathName(mediaPath.path);
            }
            secondDir = count == 2 && TextUtils.isEmpty(secondDir) ? mediaPathModel.getPathName(mediaPath.path) : secondDir;
        }
        // No counted directory leaves firstDir empty and gives the no-backup-dirs text; otherwise
        // count 1, 2 or more picks the format.
        return TextUtils.isEmpty(firstDir) ? context.getResources().getString(R.string.lib_no_backup_dirs)
                : count == 1 ? context.getResources().getString(R.string.lib_backup_complete_with_1_dir, firstDir)
                : count == 2 ? context.getResources().getString(R.string.lib_backup_complete_with_2_dir, firstDir, secondDir)
                : context.getResources()
                .getString(R.string.lib_backup_complete_with_more_dirs, firstDir, secondDir, Integer.valueOf(count));
    }

    private void startProgressAnimation() {
        // A second event during a run does not restart the animation, so the bar keeps climbing to
        // 95 instead of jumping back to 0.
        if (progressAnimator.isRunning() || progressAnimator.isStarted()) {
            return;
        }
        progressAnimator.start();
    }
}
