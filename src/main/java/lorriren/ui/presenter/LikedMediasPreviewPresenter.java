/*
 * Backs a preview of liked media. It takes the sections stored in ShareBucket under liked_medias,
 * flattens them into one cached StreamMedia list, and then loads the users that list refers to.
 * loadUsers reads mediaList, so it adds media owners only after loadMedia has run; before that it
 * returns the loadAllUserSync result alone. The social, comment, reply and like calls pass
 * straight to StreamModel, and download decides what to do from the original's state.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import androidx.collection.ArrayMap;

import lorriren.App;
import lorriren.download.DownloadKit;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.data.Comment;
import lorriren.model.data.Like;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.StreamSocial;
import lorriren.model.data.User;
import lorriren.model.media.MediaLoader;
import lorriren.model.media.MediaUtils;
import lorriren.ShareBucket;
import lorriren.ui.data.EditStreamInfo;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.NavUtils;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.infrastructure.NetworkMonitor;
import solid.util.Lists;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class LikedMediasPreviewPresenter {
    private static final String TAG = LikedMediasPreviewPresenter.class.getSimpleName();
    public PublishSubject<Void> savedToLibEvent = PublishSubject.create();

    final UserModel userModel;
    List<Media> list = new ArrayList<>();
    List<User> users = new ArrayList<>();

    private final Api api;
    private final AppModel appModel;
    private final Activity activity;
    private final StreamModel streamModel;
    private final ShareBucket shareBucket;
    /**
     * Flattened list built by loadMedia; null until the first load, then returned by later
     * loadMedia calls and read by loadUsers.
     */
    List<StreamMedia> mediaList;

    public LikedMediasPreviewPresenter(Activity activity) {

        App app = App.getInstance();
        this.activity = activity;
        this.api = (Api) app.getBean("api");
        this.appModel = (AppModel) app.getBean("app_model");
        this.streamModel  = (StreamModel) app.getBean("session_stream_model");
        this.shareBucket = (ShareBucket) app.getBean("share_bucket");
        this.userModel = (UserModel) app.getBean("user_model");
    }

    public long getUid() {
        return appModel.getUid();
    }

    public EditStreamInfo getRestoreEditInfo() {
        return null;
    }

    /**
     * Runs on the subscribing thread, because no scheduler is set. The first call takes the
     * liked_medias entry out of ShareBucket; later calls return the cached list instead. Each
     * section item is cast to StreamMedia, so the bucket must hold sections of StreamMedia.
     */
    public Observable<List<StreamMedia>> loadMedia() {
        return Observable.create(new Observable.OnSubscribe<List<StreamMedia>>() {

            @Override
            public void call(Subscriber<? super List<StreamMedia>> subscriber) {
                if (mediaList != null) {
                    subscriber.onNext(mediaList);
                    subscriber.onCompleted();
                } else {
                    ShareBucket shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
                    List<MediaSection> sectionList
                            = (List<MediaSection>) shareBucket.takeObject("liked_medias");

                    // This local shadows the field, which is assigned explicitly below.
                    List<StreamMedia> mediaList = new ArrayList<>();
                    for (MediaSection section : sectionList) {
                        for (Media item : section.items) {
                            mediaList.add(((StreamMedia) item));
                        }
                    }
                    LikedMediasPreviewPresenter.this.mediaList = mediaList;

                    subscriber.onNext(mediaList);
                    subscriber.onCompleted();
                }

            }
        });
    }

    /**
     * Replaces users with a fresh loadAllUserSync result on each subscription, blocking the
     * subscribing thread. It then adds each owner of a loaded media that is not yet known, with
     * one loadUserSync call per missing owner. The id map is updated as owners load, so an owner
     * shared by several media is fetched only once. Example: known users 1 and 2 with media owners
     * 2, 3, 3 cause one load, for user 3.
     */
    public Observable<List<User>> loadUsers() {
        return Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                users = userModel.loadAllUserSync();

                if (Lists.isEmpty(mediaList)) {
                    subscriber.onNext(users);
                    subscriber.onCompleted();
                } else {
                    Map<Long, User> userMap = new ArrayMap<>();
                    for (User user : users) {
                        userMap.put(user.id, user);
                    }

                    Iterator<StreamMedia> iterator = mediaList.iterator();

                    // load owners that are not known yet
                    while (iterator.hasNext()) {
                        StreamMedia next = iterator.next();
                        long userId = next.owner;
                        if (userMap.get(userId) == null) {
                            User user = userModel.loadUserSync(userId);
                            userMap.put(user.id, user);
                            users.add(user);
                        }
                    }
                    subscriber.onNext(users);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * loadSocial and loadMoreSocial differ only in delegating to loadMediaSocial or to
     * loadAllSocial.
     */
    public Observable<StreamSocial> loadSocial(long streamId, long mediaId) {
        return streamModel.loadMediaSocial(streamId, mediaId);
    }

    public Observable<StreamSocial> loadMoreSocial(long streamId, long mediaId) {
        return streamModel.loadAllSocial(streamId, mediaId);
    }

    public void saveEdit(EditStreamInfo info) {
        shareBucket.putObject("share.edit_stream", info);
    }

    public Observable<Comment> addComment(long streamId, long mediaId, String content) {
        return streamModel.addMediaComment(streamId, mediaId, content);
    }

    public Observable<Comment> addReply(long streamId, long mediaId, String content, String place, long userId) {
        return streamModel.addMediaReply(streamId, mediaId, content, place, userId);
    }

    public Observable<Like> setLike(long streamId, long mediaId, boolean isLike) {
        return streamModel.setMediaLike(streamId, mediaId, isLike);
    }

    public void gotoProfile(long userId) {
        NavUtils.gotoProfile(activity, userId);
    }


    /**
     * Acts on MediaUtils.getOriginalState. Only state 2 starts a download, after a connectivity
     * check: a toast when offline, and a traffic confirmation dialog off wifi. States 1 and 4 show
     * a toast with the original file's absolute path, and state 3 shows a toast with a notice. Any
     * other state does nothing.
     */
    public void download(final Media media) {
        int state = MediaUtils.getOriginalState(media);

        // 2: original not downloaded, 1: local original, 4: local not synced, 3: not uploaded
        if (state == 2) {
            final DownloadKit downloadKit = (DownloadKit) App.getInstance().getBean("download_kit");
            NetworkMonitor monitor = (NetworkMonitor) App.getInstance().getBean("network_monitor");
            if (!monitor.isOn()) {
                ToastUtils.show(activity, R.string.network_bad_info);
            } else if (!monitor.isWifi()) {
                ExDialogObservable.showTrafficNotifyDialog(activity).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean flag) {
                        if (flag) {
                            downloadKit.downloadMedia(Collections.singletonList(media));
                        }
                    }
                });
            } else {
                // wifi
                downloadKit.downloadMedia(Collections.singletonList(media));
            }
        } else if (state == 1) {
            ToastUtils.shortShow(activity, "原图位置：" + MediaLoader.getOriginalFile(media).getAbsolutePath());
        } else if (state == 4) {
            ToastUtils.shortShow(activity, "本地未同步图片：" + MediaLoader.getOriginalFile(media).getAbsolutePath());
        } else if (state == 3) {
            ToastUtils.shortShow(activity, "原图还未上传");
        }
    }


}
