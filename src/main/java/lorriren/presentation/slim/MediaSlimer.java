package lorriren.presentation.slim;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import lorriren.CleanStats;
import lorriren.model.DeviceMediaModel;
import lorriren.model.GuestLibModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.data.CleanState;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.UploadState;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import solid.infrastructure.AbsBean;
import solid.rx.SimpleSubscriber;

/**
 * Auto slim (the "media_slimer" bean): frees the phone's space by deleting the local copies of
 * media that are backed up, that is synced with a cloud copy of the same md5. With slim after
 * backup chosen it slims at once, otherwise only while less than 30% of the storage is free.
 */
public class MediaSlimer extends AbsBean implements CleanStats {
    /** Whether a slimming pass runs; the slim screen follows it. */
    public static final BehaviorSubject<CleanState> cleanState = BehaviorSubject.create(new CleanState(false, false));
    /** The newest slim figures loaded, shown at once while fresh ones load. */
    public static volatile SlimInfo lastSlimInfo;

    /** What auto slim freed so far and what it could free now. */
    public static final class SlimInfo {
        public final long totalUsedSize;
        private final long cleanableSize;

        SlimInfo(long totalUsedSize, long cleanableSize) {
            this.totalUsedSize = totalUsedSize;
            this.cleanableSize = cleanableSize;
        }

        public long getCleanableSize() {
            return cleanableSize;
        }
    }

    private final LibModel libModel;
    private final DeviceMediaModel deviceMediaModel;
    private final SessionModel sessionModel;
    /** False while a clean of the clean screen runs (see CleanUseCase.execute). */
    private volatile boolean enabled = true;

    public MediaSlimer(LibModel libModel, DeviceMediaModel deviceMediaModel, SessionModel sessionModel) {
        this.libModel = libModel;
        this.deviceMediaModel = deviceMediaModel;
        this.sessionModel = sessionModel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Ends a running clean after the media being deleted. */
    public void stop() {
        enabled = true;
    }

    /** Loads the slim figures in the background, so the slim screen has them at hand. */
    public void prepare() {
        loadSlimInfo(libModel, sessionModel).subscribeOn(Schedulers.io()).subscribe(new SimpleSubscriber<>());
    }

    public static Observable<SlimInfo> loadSlimInfo(LibModel libModel, SessionModel sessionModel) {
        return Observable.fromCallable(() -> {
            long cleanable = 0;
            for (LocalMedia media : libModel.queryLocalMedia()) {
                if (isBackedUp(libModel, media)) {
                    cleanable += media.fileSize;
                }
            }
            lastSlimInfo = new SlimInfo(sessionModel.getTotalUsedSize(), cleanable);
            return lastSlimInfo;
        });
    }

    /** A guest has nothing backed up: all of the guest library is what signing in could free. */
    public static Observable<SlimInfo> loadGuestSlimInfo(GuestLibModel guestLibModel) {
        return loadPhotoSize(guestLibModel).map(size -> new SlimInfo(0, size));
    }

    /** The bytes of the phone's photos and videos in the library. */
    public static Observable<Long> loadPhotoSize(LibModel libModel) {
        return Observable.fromCallable(() -> {
            long size = 0;
            for (LocalMedia media : libModel.queryLocalMedia()) {
                size += media.fileSize;
            }
            return size;
        });
    }

    /** Runs one slimming pass in the background while auto slim is on. */
    public void start() {
        Observable.fromCallable(this::slim).subscribeOn(Schedulers.io()).subscribe(new SimpleSubscriber<>());
    }

    /** Deletes the local copies that may go and returns the bytes freed. */
    public long slim() {
        if (!sessionModel.isAutoSlimEnabled()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (!sessionModel.isSlimAfterBackup() && stat.getAvailableBytes() >= stat.getTotalBytes() * 0.3F) {
            return 0;
        }
        cleanState.onNext(new CleanState(true, true));
        long freed = 0;
        for (LocalMedia media : libModel.queryLocalMedia()) {
            if (isBackedUp(libModel, media)) {
                libModel.deleteLocalMediaWithMediaStore(deviceMediaModel, media);
                freed += media.fileSize;
            }
        }
        sessionModel.addSlimmedSize(freed);
        cleanState.onNext(new CleanState(false, true));
        return freed;
    }

    /** Synced, with a cloud copy of the same md5: the phone's copy may go. */
    public static boolean isBackedUp(LibModel libModel, LocalMedia media) {
        return media.syncState == UploadState.STATE_UPLOADED && !TextUtils.isEmpty(media.md5) && libModel.queryCloudMediaByMd5(media.md5) != null;
    }
}
