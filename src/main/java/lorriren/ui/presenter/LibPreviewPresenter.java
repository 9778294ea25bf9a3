/*
 * Backs a media preview screen tied to one person id and one tag id given at construction. It
 * reads the media list and the selection state left in the ShareBucket by the previous screen. It
 * then offers sharing, recycling, deletion, recovery, removal from the person or tag, and download
 * of the original for that media. saveEditInfo writes the selection state back under the same keys
 * the constructor reads, so a later instance can restore it. Removing media from the person or the
 * tag also removes entries with matching media keys from the shared search list in DataStore. Bulk
 * recycle, delete and recovery are delegated to LibPresenters.
 */
package lorriren.ui.presenter;

import android.app.Activity;

import lorriren.App;
import lorriren.download.DownloadKit;
import lorriren.model.DeviceMediaModel;
import lorriren.model.FaceModel;
import lorriren.model.LibModel;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Person;
import lorriren.model.data.Tag;
import lorriren.model.media.MediaLoader;
import lorriren.model.media.MediaUtils;
import lorriren.presenters.LibPresenters;
import lorriren.service.SyncManager;
import lorriren.ui.bean.AsyncKit;
import lorriren.ui.bean.DataStore;
import lorriren.ShareBucket;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.util.NavUtils;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.infrastructure.NetworkMonitor;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class LibPreviewPresenter {
    final LibModel libModel;
    private final Activity activity;
    private final DeviceMediaModel deviceMediaModel;
    private final SyncManager syncManager;
    final Api api;
    private final FaceModel faceModel;
    private final StreamModel streamModel;
    /**
     * Person whose media removeMediaFromPeople and getPeople act on.
     */
    private final long peopleId;
    /**
     * Tag that removeMediaFromEntity detaches media from: on the server for cloud items, and
     * through libModel for local ones.
     */
    final long entityTagId;
    private final AsyncKit asyncKit;
    private final ShareBucket shareBucket;
    private EditLibInfo editLibInfo;

    /**
     * Holds a separate copy of the incoming list, so changes made here do not alter the list
     * object put in the ShareBucket.
     */
    private List<Media> mediaList;

    public LibPreviewPresenter(Activity activity, long peopleId, long entityTagId) {
        this.activity = activity;
        asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        faceModel = (FaceModel) App.getInstance().getBean("session_face_model");
        streamModel = (StreamModel) App.getInstance().getBean("session_stream_model");
        api = (Api) App.getInstance().getBean("api");
        deviceMediaModel = (DeviceMediaModel)
                App.getInstance().getBean("session_device_media_model");
        syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");

        this.peopleId = peopleId;
        this.entityTagId = entityTagId;

        // A missing list becomes empty so getMediaList never returns null, while editing and
        // selection are passed to EditLibInfo as they are, possibly null.
        List<Media> tmpMediaList = (List<Media>) shareBucket.takeObject("share.media_list");
        if (tmpMediaList == null) {
            tmpMediaList = new ArrayList<>();
        }

        Boolean editing = (Boolean) shareBucket.takeObject("share.in_selection");
        Set<MediaKey> selection = (Set<MediaKey>) shareBucket.takeObject("share.media_selection");

        mediaList = new ArrayList<>(tmpMediaList);
        editLibInfo = new EditLibInfo(editing, selection);
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public EditLibInfo getRestoreEditInfo() {
        return editLibInfo;
    }

    public void saveEditInfo(EditLibInfo info) {
        // Uses the same keys the constructor reads, so the next presenter built for this screen
        // restores this edit state.
        shareBucket.putObject("share.in_selection", info.editing);
        shareBucket.putObject("share.media_selection", info.selection);
    }

    public Observable<Object> shareTo(Activity activity, ShareMediaTarget target,
            List<Media> list) {
        return asyncKit.shareToTarget(activity, target, list);
    }

    public Observable<Integer> recycleMedia(List<Media> list) {
        // recycleMedia also needs the device media model, and recoveryMedia the sync manager,
        // while deleteMedia works from the API and library model alone.
        return LibPresenters.recycleMedia(list, api, libModel, deviceMediaModel);
    }

    public Observable<Integer> deleteMedia(List<Media> list) {
        return LibPresenters.deleteRecyclerMedia(list, api, libModel);
    }

    public Observable<Integer> recoveryMedia(List<? extends Media> list) {
        return LibPresenters.recoveryMedia(list, api, libModel, syncManager);
    }

    public Observable<Void> removeMediaFromPeople(final List<Media> list) {
        // Pruning runs in doOnNext, so it happens only after faceModel emits; a failed removal
        // leaves the search list untouched. Each item removes at most one entry with an equal key,
        // and the break stops iterating a list that was just modified.
        return faceModel.removeMediaFromPeople(peopleId, list).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void v) {
                for(Media media: list) {
                    List<Media> mediaList = DataStore.getInstance().getList("KEY_SEARCH_MEDIA_LIST");
                    for (Media media1 : mediaList) {
                        if (media.getKey().equals(media1.getKey())) {
                            mediaList.remove(media1);
                            break;
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Void> removeMediaFromEntity(final List<Media> list) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                // Items are split by concrete type: CloudMedia contributes its server id and
                // LocalMedia its local id; any other Media subtype is skipped. For example, two
                // cloud items and one local item lead to one removeTag call with two ids and one
                // removeLocalMediaFromTag call with one id.
                List<Long> cloudIdList = new ArrayList<>();
                List<Long> localIdList = new ArrayList<>();
                for (Media media : list) {
                    if (media instanceof CloudMedia) {
                        long id = ((CloudMedia) media).id;
                        cloudIdList.add(id);
                    } else if (media instanceof LocalMedia) {
                        long id = ((LocalMedia) media).localId;
                        localIdList.add(id);
                    }
                }
                // Each backend is called only when it has ids, so a list of only local media makes
                // no API request.
                if (cloudIdList.size() > 0) {
                    api.removeTag(entityTagId, cloudIdList);
                }
                if (localIdList.size() > 0) {
                    libModel.removeLocalMediaFromTag(entityTagId, localIdList);
                }

                // Pruning runs only after both removals return, so an exception in either leaves
                // the search list as it was.
                List<Media> mediaList = DataStore.getInstance().getList("KEY_SEARCH_MEDIA_LIST");
                for(Media media: list) {
                    for (Media media1 : mediaList) {
                        if (media.getKey().equals(media1.getKey())) {
                            mediaList.remove(media1);
                            break;
                        }
                    }
                }

                // Emits null because the element type is Void, then completes; subscribers receive
                // this on the main thread.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Person getPeople() {
        return faceModel.queryPeople(peopleId);
    }

    public void download(final Media media) {
        // Chooses a branch by the original-file state. States 1 and 4 show a toast with the
        // original file's path, state 3 shows a toast saying the original has not been uploaded,
        // and state 2 starts a download. Any other value does nothing.
        int state = MediaUtils.getOriginalState(media);
        if (state == 1) {
            ToastUtils.shortShow(activity, "原图位置：" + MediaLoader.getOriginalFile(media)
                    .getAbsolutePath());
        } else if (state == 4) {
            ToastUtils.shortShow(activity, "本地未同步图片：" + MediaLoader.getOriginalFile(media)
                    .getAbsolutePath());
        } else if (state == 3) {
            ToastUtils.shortShow(activity, "原图还未上传");
        } else if (state == 2) {
            // original is only available remotely
            final DownloadKit downloadKit =
                    (DownloadKit) App.getInstance().getBean("download_kit");

            NetworkMonitor networkMonitor = (NetworkMonitor) App.getInstance()
                    .getBean("network_monitor");
            // With no network, only a message is shown. On a non-Wi-Fi connection, the traffic
            // warning dialog appears first and the download starts only if it emits true. On
            // Wi-Fi, the download starts at once.
            if (!networkMonitor.isOn()) {
                ToastUtils.show(activity, R.string.network_bad_info);
            } else if (!networkMonitor.isWifi()) {
                ExDialogObservable.showTrafficNotifyDialog(activity).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            downloadKit.downloadMedia(Collections.singletonList(media));
                        }
                    }
                });
            } else {
                downloadKit.downloadMedia(Collections.singletonList(media));
            }
        }
    }

    public void gotoTag(Tag tag) {
        NavUtils.gotoSearchTagResult(activity, tag);
    }

}
