/*
 * Runs the general settings screen: it builds an OtherSettingScreen and a SettingsPresenter, fills
 * the switches and version text from stored settings, and connects each click or toggle stream of
 * the screen to an Action1 made here. It also drives a download-all row. The pending byte total is
 * counted on an IO thread and observed on the main thread. The pair downloadState and pendingSize
 * decides what the row shows, and DownloadKit events return the state to 0 on completion, quit or
 * a full card. onCreate, onResume, every create factory, countPendingMedia, loadPendingSize and
 * setDownloadState first ask PatchProxy about a redirect for their method id; if one exists they
 * forward the call and skip their own body.
 */
package lorriren.ui.feature.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AccountManager;
import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.DefaultErrorHandler;
import lorriren.ui.feature.settings.DeviceCapabilities;
import lorriren.DialogHelper;
import lorriren.download.DownloadKit;
import lorriren.ui.feature.settings.DownloadKitEvents.DownloadEvent;
import lorriren.Navigator;
import rx.Observable;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import solid.infrastructure.NetworkMonitor;
import solid.util.FileUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.SizeFormatter;
import lorriren.common.util.ToastUtils;
import lorriren.model.LibraryModel;
import lorriren.model.SessionModel;
import lorriren.model.SessionModel2;
import lorriren.model.data.TriggerReason;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.DownloadError;
import lorriren.presentation.ui.BaseActivity;
import lorriren.service.SyncManager;
import lorriren.service.filter.FaceResultFilter;

import java.util.Iterator;

public class OtherSettingActivity extends BaseActivity {
    /**
     * Shared redirect handle passed to every PatchProxy check in this class, by instance and
     * static methods alike.
     */
    public static ChangeQuickRedirect changeRedirect;
    private OtherSettingScreen screen;
    private SettingsPresenter presenter;
    /**
     * Looked up with find under BEAN_SESSION_MODEL and may be null, so each use below is
     * null-checked; sessionConfig comes from the same key through get, cast to SessionModel.
     */
    private SessionModel2 settingsModel;

    @BindView(R.id.red_dot_slim)
    View redDotSlim;

    private LibraryModel libraryModel;
    /**
     * Total of fileSize over media pending download, written only by onPendingSizeLoaded and read
     * by setDownloadState(0) and the storage check in onDownloadAllClicked.
     */
    private long pendingSize;
    private SessionModel sessionConfig;
    private DownloadKit downloadKit;
    /**
     * Only 0 or 1 are passed in the shown code, and setDownloadState is its only writer.
     */
    private int downloadState;
    private NetworkMonitor networkMonitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 14599, new Class[]{Bundle.class}, Void.TYPE))) {
            super.onCreate(savedInstanceState);
            // The layout must be in place before ButterKnife.bind, or the required redDotSlim
            // lookup fails.
            setContentView(R.layout.activity_other_settings);
            setToolbar(true, R.string.general_settings);
            ButterKnife.bind(this);
            screen = new OtherSettingScreen(this);
            presenter = new SettingsPresenter(this);
            // The develop row is always hidden here, while the check-missing and reset-database
            // rows appear only for internal builds.
            screen.setDevelopItemVisible(false);
            screen.setCheckMissingVisible(presenter.isInternalBuild());
            screen.setResetDatabaseVisible(presenter.isInternalBuild());

            settingsModel = (SessionModel2) ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_MODEL);
            if (settingsModel != null) {
                screen.setCurrentVersion(settingsModel.getCurrentVersion());
            }
            screen.setCameraShortcutChecked(presenter.isCameraEnabled());
            screen.setScreenshotShortcutChecked(presenter.isScreenshotEnabled());

            // connect pairs each screen stream with the Action1 beside it. Which handler a control
            // reaches is fixed by these pairings, so a control's behaviour is changed by changing
            // its pair here.
            connect(screen.optimizeClicks, presenter.createOptimizeAction());
            connect(screen.secretSettingClicks, presenter.createSecretSettingAction());
            connect(screen.developClicks, presenter.createDevelopAction());
            connect(screen.aboutClicks, presenter.createAboutAction());
            connect(screen.checkUpdateClicks, presenter.createCheckUpdateAction());
            connect(screen.shareClicks, presenter.createShareAction());
            connect(screen.checkedChanges, createCameraAction());
            connect(screen.streamSuggestionChanges, createScreenshotAction());
            connect(screen.cameraShortcutChanges, createFastCvAction());
            connect(screen.screenshotShortcutChanges, createPermissionAction());
            connect(screen.reportDiagnoseClicks, createSyncAction());
            connect(screen.checkMissingClicks, createSettingsResetAction());

            connect(screen.downloadAllClicks, createDownloadAllAction());
            connect(screen.resetDatabaseClicks, createRefreshAction());

            screen.setStreamSuggestionChecked(presenter.isStreamSuggestionEnabled());
            // These lookups must come before the DownloadKit subscription and loadPendingSize,
            // because setDownloadState reads sessionConfig, downloadKit and networkMonitor.
            sessionConfig = (SessionModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
            libraryModel = (LibraryModel) ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_LIB_MODEL);
            downloadKit = (DownloadKit) ServiceLocator.getInstance().get(BeanKeys.BEAN_DOWNLOAD_KIT);
            networkMonitor = AccountManager.networkState();

            // Library change events pass through FaceResultFilter before they reach
            // LibraryChangeSubscriber.
            connect(libraryModel.libChangeEvent().filter(new FaceResultFilter()), new LibraryChangeSubscriber(this));
            connect(downloadKit.events(), createDownloadEventAction(), new DefaultErrorHandler());

            // Starts the first asynchronous count; until its result arrives pendingSize keeps its
            // default of 0.
            loadPendingSize();
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 14599, new Class[]{Bundle.class}, Void.TYPE);
        }
    }

    /**
     * Recounts only while downloadState is 0. onPendingSizeLoaded always sets state 0 first, so a
     * recount during an active download (state 1) would reset the row.
     */
    void refreshOnIdle(Void aVoid) {
        if (downloadState == 0) {
            loadPendingSize();
        }

    }

    /**
     * Builds the Action1 paired with resetDatabaseClicks in onCreate.
     */
    private Action1<Void> createRefreshAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14600, new Class[0], Action1.class)) {
            return (Action1<Void>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14600, new Class[0], Action1.class);
        } else {
            return new RefreshSubscriber(this);
        }
    }

    /**
     * Shown before any data is cleared; the positive button gets a listener bound to this
     * activity, the negative one the shared INSTANCE.
     */
    void showClearDataDialog(Void aVoid) {
        new AlertDialog.Builder(this)
                .setTitle("清除数据")
                .setMessage("该功能会删除本地数据库中的内容，并且退出应用。请确认是否要删除？")
                .setPositiveButton("确认", new ClearDataConfirmListener(this))
                .setNegativeButton("取消", CancelDialogListener.INSTANCE)
                .show();
    }

    /**
     * Both dialog arguments are ignored, and the presenter receives this activity.
     */
    void onClearDataConfirmed(DialogInterface dialog, int which) {
        presenter.clearData(this);
    }

    // Cancelling only closes the dialog.
    static void onClearDataCancelled(DialogInterface dialog, int which) {}

    /**
     * Builds the Action1 paired with checkMissingClicks, a row visible only for internal builds.
     */
    private Action1<Void> createSettingsResetAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14601, new Class[0], Action1.class)) {
            return (Action1<Void>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14601, new Class[0], Action1.class);
        } else {
            return new SettingsResetSubscriber(this);
        }


    }

    void onSettingsReset(Void aVoid) {
        presenter.resetSettings();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14602, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14602, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Hidden on every resume, whatever visibility the layout gave it.
            redDotSlim.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the Action1 paired with reportDiagnoseClicks in onCreate.
     */
    Action1<Void> createSyncAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14603, new Class[0], Action1.class)) {
            return (Action1<Void>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14603, new Class[0], Action1.class);
        } else {
            return new SyncSubscriber(this);
        }
    }

    void onSync(Void aVoid) {
        presenter.sync();
    }

    /**
     * Builds the Action1 for DownloadKit events, the only subscription in onCreate that is also
     * given a DefaultErrorHandler.
     */
    private Action1<DownloadEvent> createDownloadEventAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14604, new Class[0], Action1.class)) {
            return (Action1<DownloadEvent>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14604, new Class[0], Action1.class);
        } else {
            return new DownloadEventSubscriber(this);
        }
    }

    /**
     * Types 0, 1 and 3, and any error other than a full card, redraw progress from event.state.
     * Type 2 shows the paused row, and types the switch does not list are ignored.
     */
    void onDownloadEvent(DownloadEvent event) {
        switch (event.type) {
            case 0:
                Logger2.info("EP_OtherSettingsAct", "receive start event");
                screen.showDownloading(event.state);
                break;
            case 1:
                Logger2.info("EP_OtherSettingsAct", "receive progress event");
                screen.showDownloading(event.state);
                break;
            case 2:
                Logger2.info("EP_OtherSettingsAct", "receive pause event");
                screen.showPausedDownload();
                break;
            case 3:
                Logger2.info("EP_OtherSettingsAct", "receive resume event");
                screen.showDownloading(event.state);
                break;
            case 4:
                Logger2.info("EP_OtherSettingsAct", "receive error event " + event.error.getErrorCode());
                // A full card ends the session: the no-memory dialog is shown and the row returns
                // to state 0, where it is offered again only if pendingSize > 0.
                if (event.error.getErrorCode() == DownloadError.ERROR_SD_NO_MEMORY) {
                    DialogHelper.showNoMemoryDialog(this)
                            .subscribe(new SimpleSubscriber2());
                    setDownloadState(0);
                } else {
                    screen.showDownloading(event.state);
                }
                break;
            case 5:
                Logger2.info("EP_OtherSettingsAct", "receive complete event");
                Analytics2.event("download_complete");
                DialogHelper.showDownloadCompleteDialog(this, event.state.getSize())
                        .subscribe(new SimpleSubscriber2());
                // State 0 comes first, then a fresh count. If that count reaches
                // onPendingSizeLoaded while auto download is on or a pause is recorded, the state
                // goes back to 1 and, with an empty queue, DownloadKit is started or resumed
                // again.
                setDownloadState(0);
                loadPendingSize();
                break;
            case 6:
                Logger2.info("EP_OtherSettingsAct", "receive quit event");
                setDownloadState(0);
                break;
            default:
                break;
        }
    }

    /**
     * Static, so PatchProxy gets null as the target and true as the static flag. Observable.create
     * is lazy, so nothing is counted until subscription.
     */
    public static Observable<Pair<Long, Integer>> countPendingMedia(LibraryModel libraryModel) {
        if (PatchProxy.isSupport(new Object[]{libraryModel}, null, changeRedirect, true, 14605, new Class[]{LibraryModel.class}, Observable.class)) {
            return (Observable<Pair<Long, Integer>>) PatchProxy.accessDispatch(new Object[]{libraryModel}, null, changeRedirect, true, 14605, new Class[]{LibraryModel.class}, Observable.class);
        } else {
            return Observable.create(new PendingSizeOnSubscribe(libraryModel));
        }

    }

    /**
     * Walks the pending-download media once, summing fileSize and counting items, then emits a
     * single (bytes, count) pair and completes. An empty result yields (0, 0); two items of 300
     * and 700 bytes yield (1000, 2).
     */
    static void collectPendingSize(LibraryModel libraryModel, Subscriber subscriber) {

        long pendingSize = 0;
        int pendingCount = 0;
        Iterator pendingItems = libraryModel.getMedias(MediaFilters.PENDING_DOWNLOAD).iterator();

        while (pendingItems.hasNext()) {
            Media media = (Media) pendingItems.next();
            // Summed into a long, so totals beyond the int range still fit.
            pendingSize += media.fileSize;
            pendingCount++;
        }
        subscriber.onNext(Pair.create(pendingSize, pendingCount));
        subscriber.onCompleted();

    }


    /**
     * True only for a MediaItem2 whose isLocal() is false; any other Media subtype, and null, give
     * false.
     */
    static boolean isCloudOnlyMedia(Media media) {
        return media instanceof MediaItem2 && !((MediaItem2) media).isLocal();
    }

    private void loadPendingSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14606, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14606, new Class[0], Void.TYPE);
        } else {
            // The library walk runs on the IO scheduler so it does not block the main thread, and
            // results are observed on the main thread, where views may be touched.
            countPendingMedia(libraryModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PendingSizeSubscriber(this));
        }

    }

    /**
     * pair.first is the byte total and pair.second the item count, which is only logged. Setting
     * state 0 first redraws the row with the new size before auto download or a recorded pause
     * moves it to 1.
     */
    void onPendingSizeLoaded(Pair<Long, Integer> pair) {
        Logger2.info("EP_OtherSettingsAct", "待下载照片张数 " + pair.second);
        pendingSize = pair.first;
        setDownloadState(0);
        if (sessionConfig.isAutoDownloadEnabled() || sessionConfig.isDownloadPaused()) {
            setDownloadState(1);
        }
    }

    /**
     * Stores the state and then renders it. Any value other than 0 or 1 is stored with no visible
     * change.
     */
    public void setDownloadState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeRedirect, false, 14607, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeRedirect, false, 14607, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.downloadState = state;
            switch (state) {
                case 0:
                    // resetDownloadState gets true only for a positive total, so an empty or
                    // zero-byte backlog passes false.
                    if (pendingSize > 0) {
                        screen.resetDownloadState(true);
                    } else {
                        screen.resetDownloadState(false);
                    }
                    break;
                case 1:
                    // A non-empty queue means a download already exists, so only the view changes:
                    // progress on Wi-Fi, paused otherwise.
                    if (downloadKit.getQueue().size() > 0) {
                        if (networkMonitor.isWifi()) {
                            screen.showDownloading(downloadKit.getQueue());
                        } else {
                            screen.showPausedDownload();
                        }
                    } else {
                        // With an empty queue, a recorded pause leads to resume instead of start.
                        if (sessionConfig.isDownloadPaused()) {
                            downloadKit.resume();
                        } else {
                            downloadKit.start();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds the Action1 paired with downloadAllClicks in onCreate.
     */
    private Action1<Void> createDownloadAllAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14608, new Class[0], Action1.class)) {
            return (Action1<Void>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14608, new Class[0], Action1.class);
        } else {
            return new DownloadAllSubscriber(this);
        }

    }

    /**
     * There are three outcomes. In state 1 the click offers to stop. Off Wi-Fi it only shows a
     * toast. Otherwise the storage check chooses between a too-little-space dialog and the
     * download confirmation.
     */
    void onDownloadAllClicked(Void aVoid) {
        Analytics2.event("click_download_all");
        if (downloadState == 1) {
            Analytics2.event("click_stop_download");
            DialogHelper.showStopDownloadDialog(this)
                    .subscribe(new StopDownloadListener(this));
        } else if (!networkMonitor.isWifi()) {
            ToastUtils.show(this, "非wifi环境，请链接wifi后重试");
        } else {
            long availableStorage = FileUtils.getAvailableStorage();
            // Keep 500 MB free on top of the download size.
            long spareSpace = 524288000L;
            // Example: pendingSize 1,073,741,824 plus 524,288,000 is 1,598,029,824. With
            // 1,500,000,000 available, the space dialog shows both figures and nothing starts;
            // with 2,000,000,000 available, the confirm dialog follows.
            if (pendingSize + spareSpace > availableStorage) {
                DialogHelper.showPendingSizeDialog(this, SizeFormatter.format(pendingSize + spareSpace),
                        SizeFormatter.format(availableStorage))
                        .subscribe(new SimpleSubscriber2());
            } else {
                DialogHelper.showDownloadConfirmDialog(this, SizeFormatter.format(pendingSize))
                        .subscribe(new DownloadConfirmListener(this));
            }
        }
    }

    /**
     * Only a true answer stops DownloadKit and resets the row; false leaves the download
     * untouched.
     */
    void onStopDownloadConfirmed(Boolean confirm) {
        if (confirm) {
            Analytics2.event("click_stop_download_confirm");
            downloadKit.stop();
            setDownloadState(0);
        }
    }

    void onDownloadConfirmed(Boolean confirm) {
        if (confirm) {
            // Wi-Fi is checked again because it may have dropped while the confirm dialog was
            // open.
            if (!networkMonitor.isWifi()) {
                ToastUtils.show(this, "非wifi环境，请链接wifi后重试");
            } else {
                Analytics2.event("click_confirm_to_download");
                setDownloadState(1);
            }
        }
    }

    /**
     * Builds the Action1 paired with cameraShortcutChanges in onCreate.
     */
    Action1<Boolean> createFastCvAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14609, new Class[0], Action1.class)) {
            return (Action1<Boolean>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14609, new Class[0], Action1.class);
        } else {
            return new FastCvSubscriber(this);
        }

    }

    /**
     * Enabling where DeviceCapabilities reports the feature shows the permission dialog instead of
     * saving here, and onPermissionToggled saves true only for a confirmed answer. Disabling, or
     * enabling without the feature, saves the choice directly.
     */
    void onCameraToggled(Boolean checked) {
        Analytics2.toggle("setting", "camera", checked);
        if (checked && DeviceCapabilities.isFeatureAvailable()) {
            DialogHelper.showCameraPermissionDialog(this)
                    .subscribe(new CameraPermissionListener(this));
        } else {
            presenter.setCameraEnabled(checked);
        }

    }

    /**
     * A confirmed answer calls Navigator.openAppSettings and then stores the camera setting as
     * true; a false answer changes nothing.
     */
    void onPermissionToggled(Boolean confirm) {
        if (confirm) {
            Navigator.openAppSettings(this);
            presenter.setCameraEnabled(true);
        }
    }

    /**
     * Builds the Action1 paired with screenshotShortcutChanges in onCreate.
     */
    Action1<Boolean> createPermissionAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14610, new Class[0], Action1.class)) {
            return (Action1<Boolean>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14610, new Class[0], Action1.class);
        } else {
            return new ScreenshotSubscriber(this);
        }

    }

    void onScreenshotToggled(Boolean checked) {
        Analytics2.toggle("setting", "screenshot", checked);
        presenter.setScreenshotEnabled(checked);
    }

    /**
     * Builds the Action1 paired with checkedChanges in onCreate.
     */
    Action1<Boolean> createCameraAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14611, new Class[0], Action1.class)) {
            return (Action1<Boolean>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14611, new Class[0], Action1.class);
        } else {
            return new CameraSubscriber(this);
        }

    }

    /**
     * The value is saved only when settingsModel was found. Enabling also calls setCheckLocal with
     * QUICK_CV_OPEN on the sync manager, if one is registered, while disabling only tracks the
     * event.
     */
    void onFastCvToggled(Boolean checked) {
        if (settingsModel != null) {
            settingsModel.setFastCvEnabled(checked);
        }
        if (checked) {
            Analytics2.track("fast_cv_open");
            SyncManager spirit = (SyncManager) ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_SYNC_SPIRIT);
            if (spirit != null) {
                spirit.setCheckLocal(TriggerReason.QUICK_CV_OPEN);
            }
        } else {
            Analytics2.track("fast_cv_close");
        }
    }

    /**
     * Builds the Action1 paired with streamSuggestionChanges in onCreate.
     */
    Action1<Boolean> createScreenshotAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14612, new Class[0], Action1.class)) {
            return (Action1<Boolean>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14612, new Class[0], Action1.class);
        } else {
            return new PermissionSubscriber(this);
        }

    }

    /**
     * Same null rule as onFastCvToggled: the analytics event is tracked even when settingsModel is
     * absent and nothing is saved.
     */
    void onStreamSuggestionToggled(Boolean checked) {
        if (settingsModel != null) {
            settingsModel.setStreamSuggestionEnabled(checked);
        }
        if (checked) {
            Analytics2.track("stream_suggestion_open");
        } else {
            Analytics2.track("stream_suggestion_close");
        }
    }
}
