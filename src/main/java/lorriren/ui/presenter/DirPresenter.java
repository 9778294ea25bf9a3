/*
 * Backs the screen for one device folder, fixed by the path given at construction. It loads the
 * folder's media sections and backup state, saves a new backup state and reports the change to the
 * sync manager, deletes and shares local media, and opens the folder preview. Edit state left by
 * the preview screen is read back under a shared key and used only when it belongs to this folder.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.MediaPathModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaDir;
import lorriren.model.data.MediaKey;
import lorriren.presenters.Presenters;
import lorriren.service.SyncManager;
import lorriren.ui.bean.AsyncKit;
import lorriren.ShareBucket;
import lorriren.ui.data.EditDirInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.NavUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DirPresenter {
    private final Activity activity;
    final String dirPath;
    final DeviceMediaModel mp;
    private final MediaPathModel pathSpirit;
    private final AsyncKit asyncKit;
    final DeviceMediaModel deviceMediaModel;
    final SyncManager syncManager;
    final LibModel libModel;
    private final ShareBucket shareBucket;

    public DirPresenter(Activity activity, String dirPath) {
        this.activity = activity;
        this.dirPath = dirPath;

        // mp and deviceMediaModel are fetched under the same bean name.
        mp = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
        pathSpirit = (MediaPathModel) App.getInstance().getBean("media_path_model");
        asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        deviceMediaModel = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
        syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
        shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        libModel = (LibModel) App.getInstance().getBean("session_lib_model");
    }

    public Observable<List<MediaSection>> loadDirSectionList() {
        return Presenters.loadDirSectionList(mp, dirPath);
    }

    /**
     * Set as a side effect each time loadSyncState's observable is subscribed; null until then.
     */
    public MediaDir mediaDir = null;

    public Observable<MediaDir> loadSyncState() {
        // No scheduler is applied, so the lookup runs on the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<MediaDir>() {
            @Override
            public void call(Subscriber<? super MediaDir> subscriber) {
                mediaDir = deviceMediaModel.getMediaDir(dirPath);
                subscriber.onNext(mediaDir);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Void> saveSyncState(final MediaDir mediaDir) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Old folders are read before the save so the sync manager can compare states;
                // updateDirsFromTbdToNo is called after saving and before the sync manager is
                // told, with only the saved folder as the new list.
                List<MediaDir> oldDirs = deviceMediaModel.loadDirs();
                deviceMediaModel.saveMediaDir(mediaDir);
                deviceMediaModel.updateDirsFromTbdToNo();

                List<MediaDir> newDirs = new ArrayList<>();
                newDirs.add(mediaDir);
                syncManager.setDeviceDirMonitorChanged(oldDirs, newDirs);

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    public String getDirTitle() {
        return pathSpirit.getPathName(dirPath);
    }

    public void gotoPreview(List<Media> listMedia, boolean syncing, Set<MediaKey> cloudSet, MediaKey mediaKey) {
        NavUtils.gotoDirPreview(activity, shareBucket, dirPath, listMedia, syncing, cloudSet, mediaKey);
    }

    public EditDirInfo getRestoreEditInfo() {
        // Returns the stored edit info only when its dirPath equals this folder's path, with
        // TextUtils.equals treating two nulls as equal; any other case returns null.
        EditDirInfo info = (EditDirInfo) shareBucket.takeObject("share.media.locadir.inedit");
        if (info != null && TextUtils.equals(info.dirPath, dirPath)) {
            return info;
        } else {
            return null;
        }
    }

    public Observable<Integer> deleteLocalMedia(final List<LocalMedia> localMediaList) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int count = 0;
                // The count rises for every entry, even one skipped for having no local path, so
                // the last emitted value equals the list size. Example: three items with one null
                // path emit 1, 2, 3, but only two are deleted.
                for (LocalMedia lm : localMediaList) {
                    if (lm.localPath != null) {
                        // The library record is removed by path before the device media entry is
                        // removed by id and format.
                        libModel.deleteLocalMediaByPath(lm.localPath);
                        mp.delete(lm.localId, lm.getFormatString());
                    }
                    count++;
                    subscriber.onNext(count);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> shareTo(Activity activity, ShareMediaTarget target,
                                      List<? extends Media> list) {
        return asyncKit.shareToTarget(activity, target, list);
    }
}
