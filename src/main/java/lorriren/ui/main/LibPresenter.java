/*
 * Connects the library screen to the session's models and services. The constructor looks every
 * collaborator up by name in the application bean registry, and the other methods delegate to
 * them. Event streams are switched to the Android main thread. Day and month grouping of media
 * runs on the io scheduler. Directory cleanup runs on the load scheduler. Batch download checks
 * the network first, and the edit-state restore takes values that navigation code saved in the
 * same ShareBucket.
 */
package lorriren.ui.main;

import android.app.Activity;

import lorriren.App;
import lorriren.download.DownloadKit;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.data.LibState;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.MediaDir;
import lorriren.model.data.TriggerReason;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.presenters.LibPresenters;
import lorriren.presenters.Presenters;
import lorriren.service.SyncManager;
import lorriren.ui.bean.AsyncKit;
import lorriren.ShareBucket;
import lorriren.TraceKit;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.month.YearMediaSection;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.functor.MediaAggregators;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import solid.infrastructure.NetworkMonitor;
import solid.rx.EmptySubscriber;
import solid.rx.ObservableUtils;
import solid.util.ToastUtils;

import tc.lorriren.R;

public final class LibPresenter {
    private final Activity activity;
    private final TraceKit traceKit;
    private final AsyncKit asyncKit;
    private final ShareBucket shareBucket;
    private final SessionModel sessionModel;
    private final Api api;
    final SyncManager syncManager;
    final LibModel libModel;
    /*package*/ final DeviceMediaModel deviceMediaModel;

    public LibPresenter(Activity activity) {
        this.activity = activity;
        // Each bean is fetched once, when the presenter is built, and kept in a final field, so
        // this instance never sees a bean that the registry later replaces.
        this.libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        this.traceKit = (TraceKit) App.getInstance().getBean("trace_kit");
        this.asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        this.shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        this.sessionModel = (SessionModel) App.getInstance().getBean("session_model");
        this.api = (Api) App.getInstance().getBean("api");
        this.syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
        this.deviceMediaModel = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
    }

    public EditLibInfo getRestoreEditInfo() {
        // When no in-selection flag has been stored, no restore info is returned at all. When the
        // flag is present, the selection set may still be null and is passed on unchanged.
        Boolean inEdit = (Boolean) shareBucket.takeObject("share.in_selection");
        Set<MediaKey> select = (Set<MediaKey>) shareBucket.takeObject("share.media_selection");
        return inEdit == null ? null : new EditLibInfo(inEdit, select);
    }

    public boolean isSyncEnabled() {
        return sessionModel.isSyncEnable();
    }

    public void enableSync() {
        // Sync is marked enabled before the upload check is requested, so the sync manager is
        // triggered with the user-enable reason only after the session and API already reflect the
        // new setting.
        Presenters.setSyncEnable(sessionModel, api, true);
        syncManager.setCheckUpload(TriggerReason.USER_ENABLE_UPLOAD);
    }

    public Observable<LibState> uploadStateEvent() {
        // State values that arrive faster than the main thread consumes them are dropped rather
        // than buffered. The observeOn means subscribers receive them on the UI thread.
        return libModel.getLibStateSubject().onBackpressureDrop().observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> debugMediaEvent() {
        return traceKit.extraMediaInfoSignal().observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LocalMediaUploadEvent> uploadMediaEvent() {
        // Reads the sync manager's upload event field directly. As with the library state stream,
        // it drops excess events and delivers them on the main thread.
        return syncManager.mediaUploadEvent.onBackpressureDrop().observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Integer> recycle(List<Media> items) {
        return LibPresenters.recycleMedia(items, api, libModel, deviceMediaModel);
    }

    public Observable<Object> shareTo(Activity host, ShareMediaTarget target, List<Media> items) {
        return asyncKit.shareToTarget(host, target, items);
    }

    public void gotoPreview(List<Media> medias, EditLibInfo editLibInfo, Media preview) {
        NavUtils.gotoLibPreview(activity, shareBucket, medias, editLibInfo, preview);
        AnalyticKit.enterLibPreview("Lib", preview);
    }

    public Observable<List<MediaSection>> loadSectionList(final List<Media> medias, final long tagId) {
        return ObservableUtils.fromFunc(new Func0<List<MediaSection>>() {
            @Override
            public List<MediaSection> call() {
                // A tag id of 0 means no tag filter, so every given media is grouped by day with
                // location. Any other id first narrows the list through the library model's tag
                // query. The work only starts on subscription, on the io scheduler.
                return tagId == 0 ?
                        MediaAggregators.byGenerateDayWithLocation.call(medias) :
                        MediaAggregators.byGenerateDayWithLocation.call(libModel.queryTagMediaList(medias, tagId));
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<List<YearMediaSection>> loadMonthSectionList(final List<Media> medias, final long tagId) {
        return ObservableUtils.fromFunc(new Func0<List<YearMediaSection>>() {
            @Override
            public List<YearMediaSection> call() {
                // Uses the same tag rule as the day grouping, but groups into year and month
                // sections.
                return tagId == 0 ?
                        MediaAggregators.byMonth.call(medias) :
                        MediaAggregators.byMonth.call(libModel.queryTagMediaList(medias, tagId));
            }
        }).subscribeOn(Schedulers.io());
    }

    public void batchDownload(final List<Media> medias) {
        // Unlike the other collaborators, the download kit and the network monitor are looked up
        // on each call instead of being held in fields.
        final DownloadKit downloadKit = (DownloadKit) App.getInstance().getBean("download_kit");
        NetworkMonitor monitor = (NetworkMonitor) App.getInstance().getBean("network_monitor");
        // There are three outcomes. With no network, a toast is shown and nothing downloads. On a
        // non-Wi-Fi connection, a traffic warning dialog decides. On Wi-Fi, the download starts at
        // once.
        if (!monitor.isOn()) {
            ToastUtils.show(activity, R.string.network_bad_info);
        } else if (!monitor.isWifi()) {
            ExDialogObservable.showTrafficNotifyDialog(activity)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean positive) {
                            // The download starts only when the dialog reports a positive choice.
                            // Otherwise the request is silently dropped.
                            if (positive) {
                                downloadKit.downloadMedia(medias);
                            }
                        }
                    });
        } else {
            downloadKit.downloadMedia(medias);
        }
    }

    public void clearLocalDirUnreadState() {
        ObservableUtils.fromAction(new Action0() {
            @Override
            public void call() {
                // Directories are loaded, and those still at status 0 are changed in place to
                // status 2. The same list is saved, the model's TBD-to-no update then runs, and
                // the sync manager is told about the change with this list as both its old and its
                // new value.
                List<MediaDir> oldDirs = deviceMediaModel.loadDirs();
                changeDirTBDStatus(oldDirs);
                deviceMediaModel.saveDirs(oldDirs);
                deviceMediaModel.updateDirsFromTbdToNo();
                syncManager.setDeviceDirMonitorChanged(oldDirs, oldDirs);
            }
        }).subscribeOn(ObservableUtils.loadScheduler())
                .subscribe(new EmptySubscriber());
    }

    // Moves directories whose backup status is still undecided (0) to status 2.
    /*package*/ final void changeDirTBDStatus(List<MediaDir> oldDirs) {
        for (MediaDir mediaDir : oldDirs) {
            if (mediaDir.backupStatus == 0) {
                mediaDir.backupStatus = 2;
            }
        }
    }

    public void gotoBackupDir() {
        NavUtils.gotoBackupDir(activity);
    }
}
