/*
 * Screen that shows how much storage a clean can free, lets the user include backed-up items, runs
 * the clean and shows upload sync progress. onCreate fetches shared models from ServiceLocator,
 * binds views and calls initViews, which subscribes to clean progress and upload events and then
 * runs refresh. refresh either shows a running clean at once or loads a CleanResult off the main
 * thread and picks the check or cleaning state depending on whether the MediaSlimer is enabled.
 * Confirming the dialog leads to startClean; progress emissions then redraw sizes and show the
 * done state once the slimer is enabled again. The cleaning flag, cleanResult and storageTotal are
 * shared across these paths.
 */
package lorriren.ui.feature.clean;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.domain.CleanUseCase;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibraryModel;
import lorriren.model.SessionModel;
import lorriren.model.api.ApiClient;
import lorriren.model.data.SyncInfo;
import lorriren.model.data.TriggerReason;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.media.album.AlbumPresenter;
import lorriren.presenters.Presenters;
import lorriren.service.SyncManager;
import lorriren.ui.base.BaseActivity;
import lorriren.presentation.slim.MediaSlimer;
import lorriren.PermissionChecker;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaView;
import lorriren.util.IntentHelper;
import lorriren.util.analytics.Analytics;
import lorriren.util.rx.observable.ExDialogObservable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscription;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import solid.infrastructure.NetworkMonitor;
import solid.rx.ErrorAction;
import solid.rx.SimpleSubscriber;
import lorriren.common.util.SizeFormatter;

public class CleanActivity extends BaseActivity {

    private AlbumPresenter presenter;
    private RequestManager glideManager;

    @Bind(R.id.toolbar) ExToolbar toolbar;
    @Bind(R.id.sync_item) View syncItem;
    @Bind(R.id.state_sync_icon) MediaView syncImage;
    @Bind(R.id.clean_history) TextView cleanHistoryTextView;
    @Bind(R.id.clean_stop) TextView cleanStopTextView;
    @Bind(R.id.clean_progress) TextView cleanProgressTextView;
    @Bind(R.id.clean_button) TextView cleanButton;
    @Bind(R.id.now_check_text) TextView nowCheckTextView;
    @Bind(R.id.now_check) View nowCheck;
    @Bind(R.id.backup_check_text) TextView backupCheckTextView;
    @Bind(R.id.clean_info) TextView cleanInfoTextView;
    @Bind(R.id.clean_info_unit) TextView cleanInfoUnitTextView;
    @Bind(R.id.backup_check) ImageView backupCheckView;
    @Bind(R.id.backup_check_item) View backupCheckItemView;
    @Bind(R.id.clean_info_board) View cleanInfoBoard;
    @Bind(R.id.clean_check_board) View cleanCheckBoard;
    @Bind(R.id.welcome_board) View welcomeBoard;
    @Bind(R.id.clean_board) View cleanBoard;
    @Bind(R.id.clean_color_board) View cleanColorBoard;
    @Bind(R.id.settings_btn) View settingsButton;
    @Bind(R.id.clean_empty_text) TextView cleanEmptyTextView;
    @Bind(R.id.sync_text) TextView syncTextView;
    @Bind(R.id.sync_right) TextView syncRightTextView;
    @Bind(R.id.welcome_button) TextView welcomeButton;
    @Bind(R.id.welcome_board_toolbar) ExToolbar welcomeBoardToolbar;
    @Bind(R.id.slim_check) ImageView welcomeSlimCheck;
    @Bind(R.id.root) View rootView;

    private LibraryModel libModel;
    private DeviceMediaModel deviceMediaModel;
    private SessionModel sessionModel;
    private MediaSlimer mediaSlimer;
    private SyncManager syncService;
    private ApiClient apiClient;
    private ProgressDialog progressDialog;

    private Context context;

    /**
     * Holds the session's storage total; getCleanableSize refreshes it, and startClean overwrites
     * it with the selected size before saving that as the cleaned size.
     */
    private long storageTotal;
    /**
     * Whether backup size counts toward the selection; starts true and is toggled by
     * backupCheckView.
     */
    private boolean backupChecked = true;
    private boolean autoCheck = true;
    /**
     * True while a clean is treated as running; onCreate derives it, showCleaningState sets it,
     * and the stop action and showCleanDone clear it.
     */
    private boolean cleaning = false;
    /**
     * Becomes false once sync info reports finished and never turns true again, so later
     * updateSyncState calls keep the sync row hidden.
     */
    private boolean syncVisible = true;

    /**
     * Set only from refresh's prepare result; getSelectedSize, updateSizeViews and startClean read
     * it, so they depend on a completed prepare.
     */
    private CleanUseCase.CleanResult cleanResult;

    /**
     * Kept so each new sync-info query can cancel the previous one.
     */
    private Subscription syncSubscription;
    /**
     * Kept so onDestroy can cancel a prepare still in flight before its result reaches views.
     */
    private Subscription prepareSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackPageView();

        context = this;

        setContentView(R.layout.activity_clean);
        // Binding must follow setContentView so that the bound views already exist in the layout.
        ButterKnife.bind(this);

        glideManager = Glide.with(this);
        presenter = new AlbumPresenter(this);

        libModel = (LibraryModel) ServiceLocator.getInstance().get("session_lib_model");
        deviceMediaModel = (DeviceMediaModel) ServiceLocator.getInstance().get("session_device_media_model");
        sessionModel = (SessionModel) ServiceLocator.getInstance().get("session_model");
        apiClient = (ApiClient) ServiceLocator.getInstance().get("api");
        mediaSlimer = (MediaSlimer) ServiceLocator.getInstance().get("media_slimer");
        syncService = (SyncManager) ServiceLocator.getInstance().get("sync_spirit");

        storageTotal = sessionModel.getStorageTotal();

        // A disabled slimer is read as a clean already in progress, which makes the first refresh
        // skip prepare and go straight to the cleaning state.
        cleaning = !mediaSlimer.isEnabled();

        // initViews must come after the models are fetched because it ends by calling refresh,
        // which uses them.
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (prepareSubscription != null) {
            prepareSubscription.unsubscribe();
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void initViews() {
        welcomeBoard.setVisibility(View.GONE);
        cleanBoard.setVisibility(View.VISIBLE);

        // toolbar
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CleanActivity.this.onBackPressed();
            }
        });
        toolbar.setTitle(R.string.clean_title);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.openSettings(v.getContext());
            }
        });

        updateHistoryText();

        // The dialog has to exist before refresh runs, since refresh shows it immediately.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.clean_dialog_message));

        // The root stays hidden until refresh has chosen and drawn a state.
        rootView.setVisibility(View.GONE);

        //first refresh
        subscribeData();
        // subscribeData runs before this first refresh, so the progress and upload listeners are
        // already active when the initial state is drawn.
        refresh();
    }

    /**
     * Returns total minus reserved size from the session model, clamped at zero; e.g. a 500 MB
     * total with 800 MB reserved gives 0, which updateCleanState shows as the empty state. As a
     * side effect it also refreshes the storageTotal field.
     */
    private long getCleanableSize() {
        storageTotal = sessionModel.getStorageTotal();
        long result = storageTotal - sessionModel.getReservedSize();
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    private void subscribeData() {
        subscribe(
                CleanUseCase.cleanProgress.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        onSize((Long) o);
                    }

                    // The emitted value is not used; each emission recomputes the cleanable size
                    // from the session model and redraws the size, the colour and the sync row.
                    public void onSize(Long size) {
                        long cleanableSize = getCleanableSize();

                        updateCleanState(cleanableSize);
                        updateColorBoard(cleanableSize);

                        updateSyncState();

                        // An enabled slimer is taken to mean the clean has ended, so the done
                        // state replaces whatever the redraw just showed.
                        if (mediaSlimer.isEnabled()) {
                            showCleanDone();
                        }
                    }
                });

        //listen to sync state
        subscribe(syncService.mediaUploadEvent.asObservable().observeOn(AndroidSchedulers.mainThread()),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        onSyncState((LocalMediaUploadEvent) o);
                    }

                    // Each upload event shows the media currently being uploaded in the sync icon.
                    public void onSyncState(LocalMediaUploadEvent state) {
                        syncImage.setMedia(presenter, glideManager, state.localMedia, 0);
                    }
                });
    }

    /**
     * Selection state: the clean button is armed, the backup toggle is wired, and the sync row is
     * hidden.
     */
    private void showCheckState() {
        resetCleanButton();

        backupCheckView.setSelected(backupChecked);
        backupCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling switches getSelectedSize between nowSize and nowSize plus backupSize;
                // e.g. 100 MB now and 300 MB backup shows 400 MB when checked and 100 MB when not,
                // and the colour board follows.
                backupChecked = !backupChecked;
                backupCheckView.setSelected(backupChecked);

                updateCleanInfo(getSelectedSize());
            }
        });

        cleanInfoBoard.setVisibility(View.VISIBLE);
        cleanCheckBoard.setVisibility(View.VISIBLE);

        cleanEmptyTextView.setVisibility(View.GONE);

        syncItem.setVisibility(View.GONE);

        cleanProgressTextView.setVisibility(View.VISIBLE);
        cleanHistoryTextView.setVisibility(View.VISIBLE);
        cleanStopTextView.setVisibility(View.GONE);
    }

    private void showCleaningState() {
        // cleaning is set first so that updateCleanInfo, reached via updateCleanState, takes its
        // cleaning branch and leaves the button background alone.
        cleaning = true;

        // Uses the session-model size rather than cleanResult, so this state can be drawn even
        // when refresh skipped prepare.
        updateCleanState(getCleanableSize());

        cleanInfoBoard.setVisibility(View.VISIBLE);
        cleanCheckBoard.setVisibility(View.GONE);

        cleanEmptyTextView.setVisibility(View.GONE);

        cleanProgressTextView.setVisibility(View.VISIBLE);
        cleanHistoryTextView.setVisibility(View.GONE);
        cleanStopTextView.setVisibility(View.VISIBLE);
        cleanStopTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackStopClean();
                // cleaning is cleared before refresh so that refresh takes the prepare path
                // instead of redrawing this state.
                cleaning = false;
                mediaSlimer.stop();
                refresh();
            }
        });

        // While a clean runs, the main button becomes an action that leaves the screen and lets
        // the clean continue.
        cleanButton.setClickable(true);
        cleanButton.setText(R.string.clean_background);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackCleanBackground();
                CleanActivity.this.onBackPressed();
            }
        });

        updateSyncState();
    }

    /**
     * Draws the sync row in one of three ways: with sync disabled it offers an enable action; with
     * sync enabled but no wifi it shows the current clean size as a hint; on wifi it queries sync
     * info off the main thread.
     */
    private void updateSyncState() {
        syncItem.setVisibility(syncVisible ? View.VISIBLE : View.GONE);

        if (!sessionModel.isSyncEnable()) {
            syncTextView.setText(getResources().getText(R.string.clean_sync_disabled));

            syncImage.setVisibility(View.GONE);
            syncRightTextView.setVisibility(View.VISIBLE);
            syncRightTextView.setText(getResources().getText(R.string.clean_sync_open));
            syncRightTextView.setTextColor(getResources().getColor(R.color.color2_normal));
            syncRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionChecker.requestPermissions(context).subscribe(
                            new Action1() {
                                @Override
                                public void call(Object o) {
                                    onPermission((Boolean) o);
                                }

                                public void onPermission(Boolean hasPermission) {
                                    // Only when permission is granted does it enable sync, request
                                    // an upload and redraw this row, which then takes the enabled
                                    // branch.
                                    if (hasPermission) {
                                        Presenters.setSyncEnable(sessionModel, apiClient, true);
                                        syncService.requestSync(TriggerReason.USER_ENABLE_UPLOAD);
                                        updateSyncState();
                                    }
                                }
                            }
                    );
                }
            });
        } else {
            NetworkMonitor networkMonitor = (NetworkMonitor) ServiceLocator.getInstance().get("network_monitor");
            if (!networkMonitor.isWifi()) {
                syncTextView.setText(getResources().getText(R.string.clean_sync_no_wifi));
                syncImage.setVisibility(View.GONE);

                // The hint reuses the number and unit already shown in the clean info views, so it
                // reflects the most recent updateCleanInfo call.
                String hint = cleanInfoTextView.getText().toString() + cleanInfoUnitTextView.getText();
                syncRightTextView.setText(hint);
                syncRightTextView.setVisibility(View.VISIBLE);
                syncRightTextView.setTextColor(Color.parseColor("#7f000000"));
            } else {
                // An earlier query is cancelled so that only the newest result updates the row.
                if (syncSubscription != null) {
                    syncSubscription.unsubscribe();
                }
                syncSubscription = Observable.fromCallable(libModel::getSyncInfo).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onSyncInfo((SyncInfo) o);
                            }

                            public void onSyncInfo(SyncInfo result) {
                                // A finished sync hides the row for good through syncVisible, and
                                // a running sync shows the uploading text; any other result leaves
                                // the row as drawn.
                                if (result.isSyncFinished()) {
                                    syncItem.setVisibility(View.GONE);
                                    syncVisible = false;
                                } else if (result.isSyncing()) {
                                    showSyncUploading();
                                }
                            }
                        }, new ErrorAction());
            }
        }
    }

    private void showSyncUploading() {
        syncTextView.setText(getResources().getText(R.string.clean_sync_uploding));

        syncRightTextView.setVisibility(View.GONE);
        syncImage.setVisibility(View.VISIBLE);
    }

    /**
     * Done state. Updates the local history text and reports the finished clean to the
     * server (Presenters.reportClean).
     */
    private void showCleanDone() {
        // Clearing cleaning here lets a later refresh run prepare again instead of redrawing the
        // cleaning state.
        cleaning = false;

        cleanButton.setClickable(false);
        cleanButton.setBackgroundResource(R.drawable.btn_clean_empty);
        cleanButton.setText(R.string.clean_title);
        cleanButton.setTextColor(getResources().getColor(R.color.clean_text));

        cleanInfoBoard.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the check board keeps its layout space.
        cleanCheckBoard.setVisibility(View.INVISIBLE);

        cleanEmptyTextView.setVisibility(View.VISIBLE);
        cleanEmptyTextView.setText(getString(R.string.clean_done));

        syncItem.setVisibility(View.GONE);

        cleanProgressTextView.setVisibility(View.GONE);
        cleanHistoryTextView.setVisibility(View.VISIBLE);
        cleanStopTextView.setVisibility(View.GONE);

        Analytics.trackCleanDone();
        updateHistoryText();

        Presenters.reportClean(apiClient);
    }

    /**
     * Uses the same layout as the done state, but with the empty message and green board; it does
     * not change cleaning, update history or report anything.
     */
    private void showCleanEmpty() {
        cleanButton.setClickable(false);
        cleanButton.setBackgroundResource(R.drawable.btn_clean_empty);
        cleanButton.setText(R.string.clean_title);
        cleanButton.setTextColor(getResources().getColor(R.color.clean_text));

        cleanInfoBoard.setVisibility(View.GONE);
        cleanCheckBoard.setVisibility(View.INVISIBLE);

        cleanEmptyTextView.setVisibility(View.VISIBLE);
        cleanEmptyTextView.setText(getString(R.string.clean_empty));

        syncItem.setVisibility(View.GONE);

        cleanProgressTextView.setVisibility(View.GONE);
        cleanColorBoard.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_clean_green));
        cleanHistoryTextView.setVisibility(View.VISIBLE);
        cleanStopTextView.setVisibility(View.GONE);
    }

    /**
     * Order matters here: the selected size and the time are saved first, showCleaningState then
     * sets cleaning before the use case starts, and cleanResult must already have been set by
     * refresh.
     */
    private void startClean() {
        if (backupChecked) {
            Analytics.trackCleanWithBackup();
        }
        storageTotal = getSelectedSize();

        sessionModel.saveCleanedSize(storageTotal);
        sessionModel.saveCleanTime(System.currentTimeMillis());

        reportSizeAnalytics(storageTotal);

        showCleaningState();

        // Runs the plan on the io scheduler and delays its emissions by 100 ms; screen updates
        // come from the cleanProgress subscription set up in subscribeData.
        CleanUseCase.execute(cleanResult.cleanPlan, libModel, deviceMediaModel, sessionModel, mediaSlimer)
                .subscribeOn(Schedulers.io())
                .delay(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber());
    }

    /**
     * Arms the clean button; each click opens the confirm dialog, and each confirmation it emits
     * calls startClean.
     */
    private void resetCleanButton() {
        cleanButton.setClickable(true);
        cleanButton.setText(R.string.clean_title);
        cleanButton.setTextColor(getResources().getColor(R.color.clean_text));
        cleanButton.setBackgroundResource(R.drawable.btn_clean);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackCleanClick();
                ExDialogObservable.cleanDialog(CleanActivity.this).subscribe(
                        new Action1() {
                            @Override
                            public void call(Object o) {
                                onConfirm((Void) o);
                            }

                            public void onConfirm(Void aVoid) {
                                startClean();
                            }
                        }
                );
            }
        });
    }

    /**
     * The dialog is shown and the sync row hidden first; both branches below dismiss the dialog
     * and reveal the root once a state has been drawn.
     */
    private void refresh() {
        progressDialog.show();
        syncItem.setVisibility(View.GONE);

        if (cleaning) {
            // A running clean needs no prepare, so the cleaning state is drawn synchronously.
            showCleaningState();

            progressDialog.dismiss();
            rootView.setVisibility(View.VISIBLE);
        } else {
            resetCleanButton();

            prepareSubscription = CleanUseCase.prepare(libModel, sessionModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber<CleanUseCase.CleanResult>() {
                        @Override
                        public void onResult(CleanUseCase.CleanResult result) {
                            // The result is stored before a state is chosen, because
                            // showCheckState's toggle and updateSizeViews read cleanResult.
                            cleanResult = result;

                            if (mediaSlimer.isEnabled()) {
                                showCheckState();
                            } else {
                                showCleaningState();
                            }
                            // Runs after either state and redraws from the current selection; a
                            // selection of zero replaces the chosen state with the empty one.
                            updateSizeViews();

                            progressDialog.dismiss();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * E.g. nowSize 100 MB and backupSize 300 MB give 400 MB with backup checked and 100 MB
     * otherwise; it needs cleanResult to be set.
     */
    private long getSelectedSize() {
        return backupChecked ?
                cleanResult.nowSize + cleanResult.backupSize
                : cleanResult.nowSize;
    }

    private void updateSizeViews() {
        nowCheckTextView.setText(SizeFormatter.format(cleanResult.nowSize));
        // INVISIBLE keeps the layout space when the now group is empty.
        nowCheck.setVisibility(cleanResult.nowSize > 0 ? View.VISIBLE : View.INVISIBLE);

        backupCheckTextView.setText(SizeFormatter.format(cleanResult.backupSize));

        updateCleanState(getSelectedSize());
    }

    /**
     * A positive size is shown through updateCleanInfo; zero or below switches to the empty state.
     */
    private void updateCleanState(long cleanableSize) {
        if (cleanableSize > 0) {
            updateCleanInfo(cleanableSize);
        } else {
            showCleanEmpty();
        }
    }

    private void reportSizeAnalytics(long size) {
        // The buckets are in binary megabytes: under 200, under 400, under 700, then the rest;
        // e.g. 300 MB counts as medium. The products fit in an int (700*1024*1024 = 734,003,200)
        // and are widened for the long comparison.
        if (size < 200 * 1024 * 1024) {
            Analytics.trackCleanSizeSmall();
        } else if (size < 400 * 1024 * 1024) {
            Analytics.trackCleanSizeMedium();
        } else if (size < 700 * 1024 * 1024) {
            Analytics.trackCleanSizeLarge();
        } else {
            Analytics.trackCleanSizeHuge();
        }
    }

    private void updateColorBoard(long size) {
        Drawable drawable;
        // Uses the same thresholds as reportSizeAnalytics, mapping the four buckets to green,
        // blue, orange and red; the two methods need to stay in step.
        if (size < 200 * 1024 * 1024) {
            drawable = getResources().getDrawable(R.drawable.bg_clean_green);
        } else if (size < 400 * 1024 * 1024) {
            drawable = getResources().getDrawable(R.drawable.bg_clean_blue);
        } else if (size < 700 * 1024 * 1024) {
            drawable = getResources().getDrawable(R.drawable.bg_clean_orange);
        } else {
            drawable = getResources().getDrawable(R.drawable.bg_clean_red);
        }
        cleanColorBoard.setBackgroundDrawable(drawable);
    }

    private void updateHistoryText() {
        long size = sessionModel.getReleaseHistory();
        // The view is hidden, with its space kept, while no release history exists; the text
        // combines the available size with the released total.
        cleanHistoryTextView.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        String cleanTotal = context.getString(R.string.release_title,
                SizeFormatter.format(SizeFormatter.getAvailableSize()),
                SizeFormatter.format(size));
        cleanHistoryTextView.setText(cleanTotal);
    }

    private void updateCleanInfo(long size) {
        String sizeStr = SizeFormatter.format(size);
        // Splits the formatted size into number and unit: a GB, MB or KB ending is cut off as two
        // characters and any other ending as one, e.g. "1.5GB" becomes "1.5" and "GB"; an empty
        // string leaves both views unchanged.
        if (!TextUtils.isEmpty(sizeStr)) {
            if (sizeStr.endsWith("GB") || sizeStr.endsWith("MB") || sizeStr.endsWith("KB")) {
                cleanInfoTextView.setText(sizeStr.substring(0, sizeStr.length() - 2));
                cleanInfoUnitTextView.setText(sizeStr.substring(sizeStr.length() - 2));
            } else {
                cleanInfoTextView.setText(sizeStr.substring(0, sizeStr.length() - 1));
                cleanInfoUnitTextView.setText(sizeStr.substring(sizeStr.length() - 1));
            }
        }

        if (0L == size) {
            //btn不可点
            cleanButton.setClickable(false);
            cleanButton.setBackgroundResource(R.drawable.btn_clean_empty);
        } else if (cleaning) {
            cleanButton.setClickable(true);
        } else {
            cleanButton.setClickable(true);
            cleanButton.setBackgroundResource(R.drawable.btn_clean);
        }

        // The colour follows the size just shown, so toggling backup can change it.
        updateColorBoard(size);
    }
}
