/*
 * A list row that shows backup status in one of three panels: a prompt to turn sync on, an
 * uploading panel with a progress bar and thumbnail, or a completed or paused summary. The
 * constructor reads its models and services from ServiceLocator by string key and takes a first
 * snapshot of the sync info and the enabled flag. Later changes arrive only through setState,
 * setSyncEnabled and setSyncInfo, which update the cached fields and call refresh, which calls
 * updateState. updateState then redraws every panel from those cached fields. Upload progress
 * events reach the row through onUploadProgress and are ignored unless the uploading panel is
 * showing.
 */
package lorriren.ui.feature.syncdetail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ActivityResultParser;
import lorriren.SyncController;
import lorriren.Navigator;
import lorriren.ViewUtils;
import lorriren.PermissionChecker;
import lorriren.model.MediaRepository;
import lorriren.model.LibraryModel;
import lorriren.model.data.MediaType;
import lorriren.model.data.SyncInfo;
import lorriren.model.SessionModel;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.model.api.Api;
import lorriren.service.SyncService;
import lorriren.SyncEventSource;
import lorriren.ui.widget.MediaView;

class BackupViewHolder extends BaseViewHolder {
    /**
     * These four collaborators come from ServiceLocator by key, and each is cast to the expected
     * type when the row is built.
     */
    private final LibraryModel sessionLibModel;
    private final SessionModel sessionModel;
    private final Api api;
    private final SyncService syncSpirit;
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

    private final MediaLoader mediaLoader;
    /**
     * Moves the progress bar from 0 to 95 over 1200 ms for uploads whose event carries no progress
     * value.
     */
    private final ValueAnimator progressAnimator;

    /**
     * The last state passed to setState. showSyncedState reads it and treats 0 as "nothing synced
     * yet" when there is no recent synced count.
     */
    private int syncState;
    private boolean syncEnabled;
    /**
     * Replaced by setSyncInfo and dereferenced without a null check once sync is enabled.
     */
    private SyncInfo syncInfo;
    private final SyncController syncController;

    BackupViewHolder(ViewGroup parent, SyncDetailAdapter adapter) {
        super(parent, R.layout.item_mine_assist_backup);
        ButterKnife.bind(this, itemView);
        sessionLibModel = (LibraryModel) ServiceLocator.getInstance().get("session_lib_model");
        sessionModel = (SessionModel) ServiceLocator.getInstance().get("session_model");
        api = (Api) ServiceLocator.getInstance().get("api");
        syncSpirit = (SyncService) ServiceLocator.getInstance().get("sync_spirit");
        Activity activity = adapter.activity;
        mediaLoader = new MediaLoader(activity);
        progressAnimator = ValueAnimator.ofInt(0, 95).setDuration(1200);
        // Each frame writes the animated integer straight into the bar and invalidates the bar so
        // it redraws.
        progressAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            uploadingProgressBar.setProgress(value);
            uploadingProgressBar.invalidate();
        });
        syncController = new SyncController();
        // This is a one-time snapshot; later sync updates must come in through setSyncInfo and
        // setSyncEnabled.
        syncInfo = sessionLibModel.getSyncInfo();
        syncEnabled = sessionModel.isSyncEnable();
    }

    /**
     * The three branches are mutually exclusive, and each one hides the other two panels, so a
     * recycled row never shows two panels at once.
     */
    public void updateState() {
        Context context = itemView.getContext();
        if (!syncEnabled) {
            stateCompleteLayout.setVisibility(View.GONE);
            stateUploadingLayout.setVisibility(View.GONE);
            openSyncLayout.setVisibility(View.VISIBLE);
            // The listener is set again on each update, and it captures this update's context.
            openSyncLayout.setOnClickListener(view -> onOpenSyncClick(context));
        } else if (syncInfo.isSyncing()) {
            openSyncLayout.setVisibility(View.GONE);
            stateCompleteLayout.setVisibility(View.GONE);
            stateUploadingLayout.setVisibility(View.VISIBLE);
            stateUploadingTitle.setText(R.string.library_pinnedBar_isSyncing_title);
            // The subtitle is hidden when nothing is pending, so a count from an earlier binding
            // cannot stay on screen.
            if (syncInfo.getPendingCount() > 0) {
                stateUploadingSubtitle.setVisibility(View.VISIBLE);
                stateUploadingSubtitle.setText(context.getString(R.string.library_pinnedBar_isSyncing_subtitle,
                        syncInfo.getPendingCount()));
            } else {
                stateUploadingSubtitle.setVisibility(View.GONE);
            }
            stateUploadingLayout.setOnClickListener(view -> Navigator.showSyncDetail(view.getContext()));
        } else {
            openSyncLayout.setVisibility(View.GONE);
            stateUploadingLayout.setVisibility(View.GONE);
            stateCompleteLayout.setVisibility(View.VISIBLE);
            // The subtitle is hidden by default here. Only the branches below that see a pending
            // count above zero show it again.
            stateCompleteSubtitle.setVisibility(View.GONE);

            // pause reasons: 1 low battery, 3 waiting for Wi-Fi, 2 and 6 not connected, 4 will sync
            if (syncInfo.isCompleted()) {
                boolean syncedState = showSyncedState(context);
                // A true result returns early and skips the generic click listener at the end. The
                // listener set inside showSyncedState, which shows the result screen, then stays
                // in place.
                if (syncedState) return;
            } else if (syncInfo.getPauseReason() == 1) {
                stateLeftIcon.setVisibility(View.VISIBLE);
                stateLeftIcon.setImageResource(R.drawable.backup_wait);
                stateCompleteTitle.setText(R.string.library_pinnedBar_batteryIsLow_title);
                if (syncInfo != null && syncInfo.getPendingCount() > 0) {
                    stateCompleteSubtitle.setVisibility(View.VISIBLE);
                    stateCompleteSubtitle.setText(context.getString(R.string.library_pinnedBar_batteryIsLow_subtitle,
                            syncInfo.getPendingCount()));
                }

            } else if (syncInfo.getPauseReason() == 3) {
                stateLeftIcon.setVisibility(View.VISIBLE);
                stateLeftIcon.setImageResource(R.drawable.backup_wait);
                stateCompleteTitle.setText(R.string.library_pinnedBar_isNotConnectingToWifi_title);
                // Every pause branch formats the same pending-count subtitle string. Only the
                // title differs between them.
                if (syncInfo != null && syncInfo.getPendingCount() > 0) {
                    stateCompleteSubtitle.setVisibility(View.VISIBLE);
                    stateCompleteSubtitle.setText(context.getString(R.string.library_pinnedBar_batteryIsLow_subtitle,
                            syncInfo.getPendingCount()));
                }

            } else if (syncInfo.getPauseReason() == 2 ||
                    syncInfo.getPauseReason() == 6) {
                stateLeftIcon.setVisibility(View.VISIBLE);
                stateLeftIcon.setImageResource(R.drawable.backup_wait);
                stateCompleteTitle.setText(R.string.library_pinnedBar_isNotConnected_title);
                if (syncInfo != null && syncInfo.getPendingCount() > 0) {
                    stateCompleteSubtitle.setVisibility(View.VISIBLE);
                    stateCompleteSubtitle.setText(context.getString(R.string.library_pinnedBar_batteryIsLow_subtitle,
                            syncInfo.getPendingCount()));
                }
            } else if (syncInfo.getPauseReason() == 4) {
                stateLeftIcon.setVisibility(View.VISIBLE);
                stateLeftIcon.setImageResource(R.drawable.backup_wait);
                stateCompleteTitle.setText(R.string.library_pinnedBar_willSync);
                if (syncInfo != null && syncInfo.getPendingCount() > 0) {
                    stateCompleteSubtitle.setVisibility(View.VISIBLE);
                    stateCompleteSubtitle.setText(context.getString(R.string.library_pinnedBar_batteryIsLow_subtitle,
                            syncInfo.getPendingCount()));
                }
            }

            ViewUtils.prepare(stateCompleteLayout);
            // This runs for every case that did not return early, including a completed sync with
            // no recent synced count.
            stateCompleteLayout.setOnClickListener(view -> Navigator.showSyncDetail(view.getContext()));
        }
    }

    /**
     * Refreshes only when the state changes, except that 0 always refreshes. For example, calling
     * setState(2) twice redraws once, while calling setState(0) twice redraws twice.
     */
    public void setState(int state) {
        if (syncState != state || state == 0) {
            syncState = state;
            refresh();
        }
    }

    /**
     * A video event sets the bar from event.progress directly. Any other media starts the 0 to 95
     * animation. The thumbnail is rebound on every event either way.
     */
    void onUploadProgress(SyncEventSource event) {
        if (stateUploadingLayout.getVisibility() == View.VISIBLE) {
            if (event.media.isVideo()) {
                uploadingProgressBar.setProgress(event.progress);
            } else {
                startProgressAnimation();
            }
            uploadingImage.bindMedia(mediaLoader, event.media);
        }
    }

    /**
     * Redraws only when the flag actually changes. This is the only path that takes the row away
     * from the enable-sync prompt.
     */
    void setSyncEnabled(boolean enabled) {
        if (this.syncEnabled != enabled) {
            this.syncEnabled = enabled;
            refresh();
        }
    }

    /**
     * Always redraws, even when the same object is passed in again.
     */
    void setSyncInfo(SyncInfo syncInfo) {
        this.syncInfo = syncInfo;
        refresh();
    }

    public void refresh() {
        updateState();
    }

    /**
     * @return 是否最近同步过
     */
    private boolean showSyncedState(Context context) {
        // Returns true only when the recent synced count is above zero. With no recent count,
        // state 0 hides the icon and shows a "no synced media" title; any other state shows the
        // completed icon and the total count.
        if (syncInfo.getRecentSyncedCount() > 0) {
            stateLeftIcon.setVisibility(View.VISIBLE);
            // On a sync error the row shows the error icon and a title with the recent count, and
            // the subtitle stays hidden.
            if (!MediaRepository.getInstance().hasSyncError()) {
                stateLeftIcon.setImageResource(R.drawable.backup_completed);
                showSyncedCount(context);
                stateCompleteSubtitle.setVisibility(View.VISIBLE);
                stateCompleteSubtitle.setText(context
                        .getString(R.string.library_pinnedBar_didSync_subtitle, syncInfo.getRecentSyncedCount()));
            } else {
                stateLeftIcon.setImageResource(R.drawable.ic_sync_error);
                stateCompleteTitle.setText(context.getString(R.string.library_pinnedBar_didSync_content,
                        syncInfo.getRecentSyncedCount()));
            }
            stateCompleteLayout.setOnClickListener(view -> {
                // The error flag is read before it is cleared, so the result screen still learns
                // that an error happened.
                Navigator.showSyncResult(view.getContext(), MediaRepository.getInstance().hasSyncError());
                MediaRepository.getInstance().clearSyncError();
            });
            return true;
        } else if (syncState == 0) {
            stateLeftIcon.setVisibility(View.GONE);
            stateCompleteTitle.setText(
                    R.string.library_pinnedBar_noSyncedMedia);
        } else {
            stateLeftIcon.setVisibility(View.VISIBLE);
            stateLeftIcon.setImageResource(R.drawable.backup_completed);
            showSyncedCount(context);
        }
        return false;
    }

    private void showSyncedCount(Context context) {
        stateCompleteTitle.setVisibility(View.VISIBLE);
        // The title shows the library's media count for MediaType.NO, not the recent synced count.
        stateCompleteTitle.setText(context.getString(R.string.sync_toast_didSyncCount_title,
                sessionLibModel.getMediaCount(MediaType.NO)));
    }

    /**
     * Only a granted permission result turns auto-backup on, starts the sync service and redraws.
     * The prompt stays visible until setSyncEnabled(true) arrives, because refresh redraws from
     * the cached flag.
     */
    private void onOpenSyncClick(Context context) {
        PermissionChecker.requestPermissions(context)
                .subscribe(granted -> {
                    if (granted) {
                        ActivityResultParser.updateAutoBackup(sessionModel, true);
                        syncSpirit.start();
                        refresh();
                    }
                });
    }

    private void startProgressAnimation() {
        // Checking both isRunning and isStarted stops repeated progress events from restarting the
        // animation while it is already in progress.
        if (!progressAnimator.isRunning() && !progressAnimator.isStarted()) {
            progressAnimator.start();
        }
    }
}
