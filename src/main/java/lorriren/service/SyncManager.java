/*
 * Presents the sync component to the rest of the app as a SyncService, while SyncSpiritImpl does
 * the work: every public method forwards its arguments to impl unchanged. The constructor gives
 * impl this manager, all of its model, API and monitor dependencies, and mediaUploadEvent. Results
 * reach callers either as the Observables returned by init, upgrade and manualUpload or through
 * the public subjects here. Lifecycle calls wrap impl's: the base class goes first on create and
 * last on destroy.
 */
package lorriren.service;

import androidx.annotation.NonNull;

import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.MediaPathModel;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Event;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaDir;
import lorriren.model.data.TriggerReason;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.service.internal.sync.ICVThumbGenerator;
import lorriren.service.internal.sync.IFeedFormatter;
import lorriren.service.internal.sync.SyncSpiritImpl;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import solid.infrastructure.AbsBean;
import solid.infrastructure.NetworkMonitor;

public class SyncManager extends SyncService {

    /**
     * Handed to impl at construction, so impl can emit upload events on it. As a PublishSubject it
     * gives each subscriber only the events emitted after it subscribed.
     */
    public final PublishSubject<LocalMediaUploadEvent> mediaUploadEvent = PublishSubject.create();

    public PublishSubject<Event> uploadCompleteEvent = PublishSubject.create();

    /** Emits each time the library has been brought up to date with the cloud. */
    public final PublishSubject<Void> selfUpdateEvent = PublishSubject.create();

    private SyncSpiritImpl impl;

    public SyncManager(@NonNull IFeedFormatter formatter,
                       @NonNull ICVThumbGenerator thumbGenerator,
                       @NonNull SessionModel sessionModel,
                       @NonNull LibModel libModel,
                       @NonNull StreamModel streamModel,
                       @NonNull UserModel userModel,
                       @NonNull Api api,
                       @NonNull DeviceMediaModel deviceMediaModel,
                       @NonNull MediaPathModel mediaPathModel,
                       @NonNull NetworkMonitor networkMonitor,
                       @NonNull JournalManager journalManager) {

        // Passing this lets impl reach the public subjects and the SyncService base. impl's own
        // onCreate does not run until this manager's onCreate.
        impl = new SyncSpiritImpl(this, formatter, thumbGenerator, sessionModel, libModel,
                streamModel, userModel, api, deviceMediaModel, mediaPathModel,
                networkMonitor, journalManager, mediaUploadEvent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        impl.onCreate();
    }

    @Override
    public void onDestroy() {
        // This is the reverse of onCreate: impl stops before the base class does.
        impl.onDestroy();
        super.onDestroy();
    }

    public Observable<Integer> init() {
        return impl.init();
    }

    public Observable<Integer> upgrade() {
        return impl.upgrade();
    }

    public Observable<CloudMedia> manualUpload(List<LocalMedia> localMedias) {
        return impl.manualUpload(localMedias);
    }

    /**
     * The set* methods only pass a reason to impl; impl decides what each trigger starts and when.
     */
    public void setDeviceMediaChanged(final TriggerReason reason) {
        impl.setDeviceMediaChanged(reason);
    }

    public void setDeviceDirMonitorChanged(List<MediaDir> monitorDirs, List<MediaDir> ignoreDirs) {
        impl.setDeviceDirMonitorChanged(monitorDirs, ignoreDirs);
    }

    public void setCloudMayChanged(@NonNull TriggerReason reason) {
        impl.setCloudMayChanged(reason);
    }

    public void setCloudChanged(@NonNull TriggerReason reason) {
        impl.setCloudChanged(reason);
    }

    public void setStreamChanged(long streamId, @NonNull TriggerReason reason) {
        impl.setStreamChanged(streamId, reason);
    }

    public void setCheckLocal(@NonNull TriggerReason reason) {
        impl.setCheckLocal(reason);
    }

    public void setCheckUpload(@NonNull TriggerReason reason) {
        impl.setCheckUpload(reason);
    }
}
