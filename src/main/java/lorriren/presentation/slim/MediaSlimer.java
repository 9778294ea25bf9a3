package lorriren.presentation.slim;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.UploadState;

import rx.Observable;
import rx.schedulers.Schedulers;

import solid.infrastructure.AbsBean;
import solid.rx.SimpleSubscriber;

/**
 * Auto slim (the "media_slimer" bean): frees the phone's space by deleting the local copies of
 * media that are backed up, that is synced with a cloud copy of the same md5. With slim after
 * backup chosen it slims at once, otherwise only while less than 30% of the storage is free.
 */
public class MediaSlimer extends AbsBean {
    private final LibModel libModel;
    private final DeviceMediaModel deviceMediaModel;
    private final SessionModel sessionModel;

    public MediaSlimer(LibModel libModel, DeviceMediaModel deviceMediaModel, SessionModel sessionModel) {
        this.libModel = libModel;
        this.deviceMediaModel = deviceMediaModel;
        this.sessionModel = sessionModel;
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
        long freed = 0;
        for (LocalMedia media : libModel.queryLocalMedia()) {
            if (media.syncState == UploadState.STATE_UPLOADED && !TextUtils.isEmpty(media.md5) && libModel.queryCloudMediaByMd5(media.md5) != null) {
                libModel.deleteLocalMediaWithMediaStore(deviceMediaModel, media);
                freed += media.fileSize;
            }
        }
        return freed;
    }
}
