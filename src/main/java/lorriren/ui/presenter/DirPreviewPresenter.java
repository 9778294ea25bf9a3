/*
 * Backs the preview of one device folder: it loads the folder's media or the media behind a given
 * uri, deletes and shares local media, and keeps edit state under a shared key so the folder
 * screen can pick it up later. Edit info read back is returned only when its folder path matches
 * this presenter's.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.presenters.Presenters;
import lorriren.ui.bean.AsyncKit;
import lorriren.ShareBucket;
import lorriren.ui.data.EditDirInfo;
import lorriren.ui.data.ShareMediaTarget;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DirPreviewPresenter {
    final DeviceMediaModel mp;
    private final String dirPath;
    final LibModel libModel;

    private final AsyncKit asyncKit;
    private final ShareBucket shareBucket;

    public DirPreviewPresenter(Activity activity, String dirPath) {
        this.dirPath = dirPath;
        mp = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
        asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        libModel = (LibModel) App.getInstance().getBean("session_lib_model");
    }

    public Observable<List<Media>> loadDirMediaList() {
        return Presenters.loadDirMediaList(mp, dirPath);
    }

    public EditDirInfo getRestoreEditInfo() {
        // Uses the same key as saveEdit below and as DirPresenter, so edit state stored for a
        // folder can be read by either screen for that folder.
        EditDirInfo info = (EditDirInfo) shareBucket.takeObject("share.media.locadir.inedit");
        if (info != null && TextUtils.equals(info.dirPath, dirPath)) {
            return info;
        } else {
            return null;
        }
    }

    public String getDirPath() {
        return dirPath;
    }

    public void saveEdit(EditDirInfo info) {
        shareBucket.putObject("share.media.locadir.inedit", info);
    }

    public Observable<List<Media>> loadMediaList(Uri uri) {
        return Presenters.loadUriMediaList(mp, uri);
    }

    public Observable<Integer> deleteLocalMedia(final List<LocalMedia> localMediaList) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int count = 0;
                // Emits a running count after every entry, skipped ones included, so progress
                // reaches the list size; deletion runs on an io thread and counts arrive on the
                // main thread.
                for (LocalMedia lm : localMediaList) {
                    if (lm.localPath != null) {
                        // Here the device media entry is removed before the library record, the
                        // reverse of DirPresenter's order.
                        mp.delete(lm.localId, lm.getFormatString());
                        libModel.deleteLocalMediaByPath(lm.localPath);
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
