/*
 * Backs a screen that previews one stream's media, with every call scoped by the streamId given at
 * construction. It takes a handed-over media list from the ShareBucket when one exists and
 * otherwise fetches the media through loadMedia. loadUsers then reads that list to add media
 * owners who are not yet known. Social, removal, forwarding, saving and navigation calls go
 * straight to the stream model, the async kit, StreamPresenters or NavUtils. Edit state is stored
 * and restored through the same bucket.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.content.Context;
import androidx.collection.ArrayMap;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.data.Comment;
import lorriren.model.data.Like;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.StreamSocial;
import lorriren.model.data.User;
import lorriren.presenters.StreamPresenters;
import lorriren.ui.bean.AsyncKit;
import lorriren.ShareBucket;
import lorriren.ui.data.EditStreamInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.util.Lists;

public class StreamPreviewPresenter {
    /**
     * saveToLib hands this subject to StreamPresenters.saveMediaToLib, so subscribers here see
     * whatever that helper emits for each save.
     */
    public PublishSubject<Void> savedToLibEvent = PublishSubject.create();
    final UserModel userModel;
    /**
     * Replaced as a whole by each loadUsers subscription, and not merged with earlier results.
     */
    List<User> users = new ArrayList<User>();
    /**
     * Either handed over through the share bucket at construction or filled by loadMedia from the
     * stream model; stays null until one of these happens.
     */
    List<Media> mediaList;
    private final Context context;
    private final Activity activity;
    private final long streamId;
    private final AppModel appModel;
    private final StreamModel streamModel;
    private final AsyncKit asyncKit;
    private final ShareBucket shareBucket;
    private final LibModel libModel;

    public StreamPreviewPresenter(Activity activity, long streamId) {
        this.context = activity;
        this.activity = activity;
        this.streamId = streamId;
        this.appModel = App.getInstance().getBean("app_model");
        this.streamModel = App.getInstance().getBean("session_stream_model");
        this.asyncKit = App.getInstance().getBean("session_async_kit");
        this.shareBucket = App.getInstance().getBean("share_bucket");
        this.userModel = App.getInstance().getBean("user_model");

        this.libModel = App.getInstance().getBean("session_lib_model");

        // The cast is unchecked; if the bucket holds nothing, the null leaves loadMedia to query
        // the stream model instead.
        mediaList = (List<Media>) shareBucket.takeObject("share.media_list");
    }

    public long getUid() {
        return appModel.getUid();
    }

    public EditStreamInfo getRestoreEditInfo() {
        EditStreamInfo editInfo = (EditStreamInfo) shareBucket.takeObject("share.edit_stream");
        // Only an edit saved for this same stream is restored; a missing entry or one for another
        // streamId yields null.
        if (editInfo == null || editInfo.streamId != streamId) {
            return null;
        }
        return editInfo;
    }

    public Observable<List<StreamMedia>> loadMedia() {
        // A handed-over list is filtered to StreamMedia entries and emitted at once without
        // touching the model, e.g. three Media of which two are StreamMedia give a two-item list.
        if (mediaList != null) {
            List<StreamMedia> list = new ArrayList<StreamMedia>(mediaList.size());
            for (Media m : mediaList) {
                if (m instanceof StreamMedia) {
                    list.add((StreamMedia) m);
                }
            }
            return Observable.just(list);
        } else {
            // Otherwise the model is queried, and a copy of each emitted list is cached in
            // mediaList so a later loadUsers can see the media owners.
            return streamModel.queryMedia(streamId).doOnNext(new Action1<List<StreamMedia>>() {
                @Override
                public void call(List<StreamMedia> streamMedias) {
                    mediaList = new ArrayList<>(streamMedias.size());
                    mediaList.addAll(streamMedias);
                }
            });
        }
    }

    public Observable<List<User>> loadUsers() {
        return Observable.create(new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                // No scheduler is set here, so these synchronous loads run on the subscribing
                // thread.
                users = userModel.loadAllUserSync();

                // With a null or empty mediaList, the loaded users are emitted unchanged.
                if (Lists.isEmpty(mediaList)) {
                    subscriber.onNext(users);
                    subscriber.onCompleted();
                    return;
                }

                // Indexing by id makes each owner check a map lookup rather than a scan of the
                // list.
                ArrayMap<Long, User> map = new ArrayMap<>();
                for (User u : users) {
                    map.put(u.id, u);
                }

                // add owners of the media who are not yet known
                for (Media m : mediaList) {
                    if (StreamMedia.class.isAssignableFrom(m.getClass())) {
                        long uid = StreamMedia.class.cast(m).owner;
                        if (map.get(uid) == null) {
                            // A missing owner is loaded once and added to both the map and the
                            // list, so an owner of several media is fetched only one time.
                            User u = userModel.loadUserSync(uid);
                            map.put(u.id, u);
                            users.add(u);
                        }
                    }
                }

                subscriber.onNext(users);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Integer> removeMedia(List<StreamMedia> list) {
        return asyncKit.removeMediaFromStream(streamId, list);
    }

    public Observable<Object> forwardTo(ShareMediaTarget target, List<StreamMedia> list) {
        return asyncKit.forwardToTarget(activity, target, streamId, list);
    }

    public Observable<StreamSocial> loadSocial(long mediaId) {
        return streamModel.loadMediaSocial(streamId, mediaId);
    }

    public Observable<StreamSocial> loadMoreSocial(long mediaId) {
        return streamModel.loadAllSocial(streamId, mediaId);
    }

    public void saveEdit(EditStreamInfo editStreamInfo) {
        shareBucket.putObject("share.edit_stream", editStreamInfo);
    }

    public Observable<Comment> addComment(long mediaId, String content) {
        return streamModel.addMediaComment(streamId, mediaId, content);
    }

    public Observable<Comment> addReply(long socialId, String content, String pubName, long pubId) {
        return streamModel.addMediaReply(streamId, socialId, content, pubName, pubId);
    }

    public Observable<Like> setLike(long mediaId, boolean isLiked) {
        return streamModel.setMediaLike(streamId, mediaId, isLiked);
    }

    public void gotoProfile(long profileId) {
        NavUtils.gotoProfile(activity, profileId);
    }

    public void saveToLib(List<StreamMedia> mediaList) {
        // The parameter shadows the field, so the list passed in is saved, not the cached
        // mediaList.
        StreamPresenters.saveMediaToLib(streamModel, context, streamId, mediaList, savedToLibEvent);
    }

    public void download(StreamMedia streamMedia) {
        StreamPresenters.batchDownload(activity, streamMedia);
    }

    public void jumpEdit(Media media) {
        NavUtils.gotoEditor(activity, media);
        // The analytics event is logged after the editor navigation is started.
        AnalyticKit.editStreamDetailEnter();
    }
}
