/*
 * Keeps streams, their media, members and social data in step between the remote Api and the local
 * StreamDao, and tells listeners when local data changes. Work that reaches the server runs in a
 * callable handed to ObservableUtils.async. Methods that call the Api mostly do so before the
 * matching StreamDao write, so a thrown error leaves the local copy unchanged. After a write, one
 * of several subjects fires. Stream list changes and per-stream media changes are sampled to at
 * most one emission per second, while member changes and streamUpdates pass on every id. Plain
 * query and flag methods delegate to StreamDao, and several of them first check the async-thread
 * precondition.
 */
package lorriren.model;

import androidx.annotation.NonNull;

import lorriren.model.api.Api;
import lorriren.model.api.response.NComment;
import lorriren.model.api.response.NMediaComments;
import lorriren.model.api.response.NMediaLikes;
import lorriren.model.api.response.NSingleContact;
import lorriren.model.api.response.NSocialResponse;
import lorriren.model.api.response.NStreamMediaCommentResponse;
import lorriren.model.api.response.NStreamMediaLike;
import lorriren.model.api.response.NStreamMediaLikeResponse;
import lorriren.model.api.response.NStreamPendingResponse;
import lorriren.model.api.response.NStreamPeoples;
import lorriren.model.api.response.NUser;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Comment;
import lorriren.model.data.Like;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Pending;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.StreamFeed;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.StreamSocial;
import lorriren.model.data.User;
import lorriren.model.error.EPServerError;
import lorriren.model.internal.dao.StreamDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

import solid.infrastructure.AbsBean;
import solid.rx.ObservableUtils;
import solid.util.Lists;
import solid.util.PreconditionUtils;

/**
 * Serves as the session-level stream facade; callers get results either synchronously from
 * StreamDao or through Observables whose bodies run inside ObservableUtils.async.
 */
public final class StreamModel extends AbsBean implements SessionStreamModel {

    public StreamModel(AppModel appModel, LibModel libModel, Api api, StreamDao streamDao) {
        this.appModel = appModel;
        this.libModel = libModel;
        this.api = api;
        this.streamDao = streamDao;
    }

    /**
     * Collaborators are package-private and final, so code in the same package can reach them
     * directly; appModel supplies the current user id and libModel resolves local and cloud
     * library media.
     */
    final AppModel appModel;
    final LibModel libModel;
    final Api api;
    final StreamDao streamDao;
    /**
     * Fired only by saveStreamList after a non-empty batch is saved.
     */
    private PublishSubject<Void> streamDirtyEvent = PublishSubject.create();

    /**
     * Creates the stream on the server and caches the returned stream; the entry handed back
     * reuses the stream's own coverMedias.
     */
    public Observable<StreamEntry> newStream(final String name) {
        return ObservableUtils.async(new Func0<StreamEntry>() {
            @Override
            public StreamEntry call() {
                // The Api call comes first, so a server failure throws before anything is inserted
                // or announced.
                Stream stream = api.newStream(name).data.toStream();
                streamDao.insert(stream);
                // Both notifications follow the insert, so listeners that re-query StreamDao
                // already see the new row.
                streamListChangeEvent.onNext(null);
                streamUpdates.onNext(stream.id);
                return new StreamEntry(stream, stream.coverMedias);
            }
        });
    }

    /**
     * Cache-first lookup: the server is asked only when StreamDao has no row for the id.
     */
    public Observable<Stream> loadStream(final long streamId) {
        return ObservableUtils.async(new Func0<Stream>() {
            @Override
            public Stream call() {
                // A cached hit returns at once and fires no events; only a remote fetch inserts
                // and notifies.
                Stream stream = loadStreamSync(streamId);
                if (stream == null) {
                    stream = api.getStream(streamId).data.toStream();
                    streamDao.insert(stream);
                    streamListChangeEvent.onNext(null);
                    streamUpdates.onNext(stream.id);
                }
                return stream;
            }
        });
    }

    public Stream loadStreamSync(long streamId) {
        return streamDao.load(streamId);
    }

    /**
     * Existence is judged purely by the local cache, with no server round trip.
     */
    public boolean isStreamExist(long streamId) {

        Stream stream = loadStreamSync(streamId);
        return stream != null;
    }

    /**
     * Renames on the server, then locally, then signals the list; unlike newStream and loadStream
     * it does not push the id to streamUpdates.
     */
    public Observable<Void> updateStreamName(final long streamId, final String name) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                // If this throws, the local name is left as it was and no list event is sent.
                api.updateStream(streamId, name);
                streamDao.updateName(streamId, name);
                streamListChangeEvent.onNext(null);
                return null;
            }
        });
    }

    /**
     * The server takes the pin flag as an int, so true maps to 1 and false to 0, while StreamDao
     * keeps the boolean.
     */
    public Observable<Void> updateStreamPin(final long streamId, final boolean pin) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                api.pinStream(streamId, pin ? 1 : 0);
                streamDao.updateStreamPin(streamId, pin);
                streamListChangeEvent.onNext(null);
                return null;
            }
        });
    }

    /**
     * Same shape as updateStreamPin: the flag goes to the server as 1 or 0 and only then is
     * written locally.
     */
    public Observable<Void> updateStreamSecret(final long streamId, final boolean secret) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                api.secretStream(streamId, secret ? 1 : 0);
                streamDao.updateStreamSecret(streamId, secret);
                streamListChangeEvent.onNext(null);
                return null;
            }
        });
    }

    /**
     * Marks a stream as read purely locally, with no server call.
     */
    public Observable<Void> updateStreamRead(final long streamId) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                // The feed read time is set to the current wall-clock millis before the new flag
                // is cleared.
                setStreamFeedReadTime(streamId, System.currentTimeMillis());
                streamDao.setStreamNew(streamId, false);
                // A media change is announced only when StreamDao reports that the read update did
                // something, so a repeat call on an already read stream may stay silent.
                boolean b = streamDao.updateStreamRead(streamId);
                if (b) {
                    streamMediaChangeEvent.onNext(streamId);
                }
                return null;
            }
        });
    }

    public boolean isStreamNew(long streamId) {
        return streamDao.isStreamNew(streamId);
    }

    public boolean isInited(long streamId) {
        return streamDao.isInited(streamId);
    }

    public void setInited(long streamId) {
        streamDao.setInited(streamId);
    }

    public void updateStreamSortedBy(long streamId, int value) {
        streamDao.updateStreamSortedBy(streamId, value);
    }

    public int getStreamSortedBy(long streamId) {
        return streamDao.getStreamSortedBy(streamId);
    }

    public String getStreamUpdatePrev(long streamId) {
        return streamDao.getStreamUpdatePrev(streamId);
    }

    public void setStreamUpdatePrev(long streamId, String prev) {
        streamDao.setStreamUpdatePrev(streamId, prev);
    }

    public void setStreamNeedUpdate(long streamId) {
        streamDao.setStreamNeedUpdate(streamId);
    }

    public void setStreamUpdated(long streamId) {
        streamDao.setStreamUpdated(streamId);
    }

    public long getStreamFeedReadTime(long streamId) {
        return streamDao.getStreamFeedReadTime(streamId);
    }

    public void setStreamFeedReadTime(long streamId, long time) {
        streamDao.setStreamFeedReadTime(streamId, time);
    }

    /**
     * Only the local reminded flag is set; the server is not told.
     */
    public Observable<Void> closeShareRemind(final long streamId) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                streamDao.setStreamShareReminded(streamId, true);
                return null;
            }
        });
    }

    @NonNull
    public List<Stream> queryPublicStreamEntryList() {
        return streamDao.queryPublicStreamEntryList();
    }

    @NonNull
    public List<Stream> querySecretStreamEntryList() {
        return streamDao.querySecretStreamEntryList();
    }

    @NonNull
    public List<Stream> queryAllStreamList() {
        return streamDao.queryAllStreamList();
    }

    @NonNull
    public List<Stream> queryAllStreamEntryList() {
        return streamDao.queryAllStreamEntryList();
    }

    /**
     * The meaning of the returned id when no stream is dirty is decided by StreamDao.
     */
    public long queryNextDirtyStreamId() {
        return streamDao.queryNextDirtyStreamId();
    }

    public long[] queryStreamIdListOfLocalMedia(long mediaId) {
        return streamDao.queryStreamIdListOfLocalMedia(mediaId);
    }

    public StreamFeed queryNewestFeed(long streamId) {
        return streamDao.queryNewestFeed(streamId);
    }

    /**
     * A null or empty list is ignored and fires no event; otherwise the whole batch is saved
     * before streamDirtyEvent fires once.
     */
    public void saveStreamList(List<Stream> streamList) {
        if (!Lists.isEmpty(streamList)) {
            streamDao.saveList(streamList);
            streamDirtyEvent.onNext(null);
        }
    }

    /**
     * Deletes on the server, then locally; the local row goes away only if the server call
     * succeeds or fails with the tolerated code.
     */
    public Observable<Void> deleteStream(final long streamId) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                try {
                    api.deleteStream(streamId);
                } catch (EPServerError epse) {
                    switch (epse.getCode()) {
                        case 20301: // tolerated server error code
                            break;
                        default:
                            throw epse;
                    }
                }
                // Reached after success or after the tolerated code, so both outcomes remove the
                // local stream.
                deleteStreamSync(streamId);
                return null;
            }
        });
    }

    /**
     * Leaves a stream by removing the current user, taken from appModel, from its members, then
     * drops the local copy.
     */
    public Observable<Void> exitStream(final long streamId) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                try {
                    // Error handling matches deleteStream: the tolerated code still leads to local
                    // removal and every other server code is rethrown.
                    api.removeStreamMember(streamId, appModel.getUid());
                } catch (EPServerError epse) {
                    switch (epse.getCode()) {
                        case 20301: // tolerated server error code
                            break;
                        default:
                            throw epse;
                    }
                }
                deleteStreamSync(streamId);
                return null;
            }
        });
    }

    /**
     * Removes the row and notifies the list without touching the server; the async wrappers above
     * rely on it after their Api call.
     */
    public void deleteStreamSync(long streamId) {
        streamDao.delete(streamId);
        streamListChangeEvent.onNext(null);
    }

    /**
     * The whole id list goes to StreamDao in one call and a single list event follows.
     */
    public void deleteStreamListSync(List<Long> streamIdList) {
        streamDao.delete(streamIdList);
        streamListChangeEvent.onNext(null);
    }

    /**
     * Package-private, so other classes in this package can push list changes that reach the same
     * sampled stream.
     */
    PublishSubject<Void> streamListChangeEvent = PublishSubject.create();
    /**
     * onBackpressureLatest keeps only the newest pending item and sample emits the latest value
     * once per second. For example, three onNext calls within one second reach subscribers as at
     * most one emission, and a quiet second emits nothing.
     */
    private Observable<Void> streamListChangeSampledEvent = streamListChangeEvent.onBackpressureLatest().sample(1, TimeUnit.SECONDS);

    public Observable<Void> streamListChangeEvent() {
        return streamListChangeSampledEvent;
    }

    /**
     * An RxJava 2 subject, unlike the RxJava 1 subjects around it; it is not sampled, so every id
     * pushed by newStream or loadStream reaches current subscribers.
     */
    private final io.reactivex.subjects.PublishSubject<Long> streamUpdates = io.reactivex.subjects.PublishSubject.create();

    @Override
    public io.reactivex.Observable<Long> streamUpdates() {
        return streamUpdates;
    }

    /**
     * Reads the stored sort order for the stream and passes it on, so the result follows the
     * user's chosen order.
     */
    public Observable<List<StreamMedia>> queryMedia(final long streamId) {
        return ObservableUtils.async(new Func0<List<StreamMedia>>() {
            @Override
            public List<StreamMedia> call() {
                int sortedBy = getStreamSortedBy(streamId);
                return queryMediaSync(streamId, sortedBy);
            }
        });
    }

    /**
     * This overload always sorts by 0 and ignores the value stored by updateStreamSortedBy.
     */
    public List<StreamMedia> queryMediaSync(long streamId) {
        return queryMediaSync(streamId, 0);
    }

    /**
     * The thread precondition is checked before StreamDao is queried.
     */
    public List<StreamMedia> queryMediaSync(long streamId, int sortedBy) {
        PreconditionUtils.checkOnAsyncThread();
        return streamDao.queryMedia(streamId, sortedBy);
    }

    public Observable<List<StreamMedia>> queryCover(final long streamId) {
        return ObservableUtils.async(new Func0<List<StreamMedia>>() {
            @Override
            public List<StreamMedia> call() {
                return streamDao.queryCover(streamId);
            }
        });
    }

    /**
     * The rows are inserted into stream to, carrying ref and quoteStreamId; only stream to gets a
     * media change event, and an empty collection does nothing.
     */
    public void forwardMediaToStream(long to, long ref, long quoteStreamId, Collection<StreamMedia> mediaList) {
        if (!Lists.isEmpty(mediaList)) {
            streamDao.insertMedia(to, ref, quoteStreamId, mediaList);
            streamMediaChangeEvent.onNext(to);
        }
    }

    /**
     * A null or empty id list skips both the DAO call and the event.
     */
    public void removeMedia(long streamId, List<Long> mediaIdList) {
        if (!Lists.isEmpty(mediaIdList)) {
            streamDao.removeMedia(streamId, mediaIdList);
            streamMediaChangeEvent.onNext(streamId);
        }
    }

    public StreamMedia queryMedia(long streamId, long mediaId) {
        return streamDao.queryMedia(streamId, mediaId);
    }

    /**
     * True only when the stream holds that media and its local flag is set; a missing media gives
     * false.
     */
    @Override
    public boolean isPinned(long streamId, long mediaId) {
        StreamMedia media = queryMedia(streamId, mediaId);
        return media != null && media.local;
    }

    /**
     * Inserts cloud media with its source stream id; like the other inserters it does nothing for
     * an empty collection.
     */
    public void addMediaToStream(long streamId, long refStreamId, Collection<CloudMedia> mediaList) {
        if (!Lists.isEmpty(mediaList)) {
            streamDao.insertMedia(streamId, refStreamId, mediaList);
            streamMediaChangeEvent.onNext(streamId);
        }
    }

    /**
     * Copies stream media into the library in server calls of at most 100 ids. onNext reports the
     * running total sent, and onCompleted follows the last batch.
     */
    public Observable<Integer> saveMediaToLib(final long streamId, final List<StreamMedia> mediaList) {
        return ObservableUtils.async(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (Lists.isEmpty(mediaList)) {
                    subscriber.onCompleted();
                } else {
                    // The buffer is reused across batches and cleared after each full send.
                    List<Long> mediaIdList = new ArrayList<>(100);
                    int offset = 0;
                    int requestCount = 0;
                    for (StreamMedia streamMedia : mediaList) {
                        ++requestCount;
                        mediaIdList.add(streamMedia.mediaId);
                        // For example, 250 items send batches of 100, 100 and 50 and emit 100, 200
                        // and 250. A null or empty list completes with no emission.
                        if (requestCount == 100) {
                            api.addStreamMediaToLib(streamId, mediaIdList);
                            offset += requestCount;
                            subscriber.onNext(offset);
                            mediaIdList.clear();
                            requestCount = 0;
                        }

                    }
                    // Sends the remainder smaller than 100; an exact multiple of 100 leaves
                    // requestCount at 0, so no empty call is made.
                    if (requestCount > 0) {
                        api.addStreamMediaToLib(streamId, mediaIdList);
                        offset += requestCount;
                        subscriber.onNext(offset);
                    }
                    subscriber.onCompleted();
                }

            }
        });
    }

    /**
     * The DAO call gets only the media list, so the streamId argument serves just to tag the
     * change event.
     */
    public void insertCloudStreamMedia(long streamId, List<StreamMedia> cloudMediaList) {
        if (!Lists.isEmpty(cloudMediaList)) {
            streamDao.insertMedia(cloudMediaList);
            streamMediaChangeEvent.onNext(streamId);
        }
    }


    /**
     * Unlike the other media inserters, this one fires no streamMediaChangeEvent.
     */
    public void addLocalMediaToStream(long streamId, List<LocalMedia> localMediaList) {
        if (!Lists.isEmpty(localMediaList)) {
            streamDao.insertLocalMediaToStream(streamId, localMediaList);
        }
    }

    public Observable<long[]> queryLocalMedia(final long streamId) {
        return ObservableUtils.async(new Func0<long[]>() {
            @Override
            public long[] call() {
                return queryLocalMediaSync(streamId);
            }
        });
    }

    /**
     * Package-private and final; it checks the thread precondition before reading the local media
     * id array.
     */
    final long[] queryLocalMediaSync(long streamId) {
        PreconditionUtils.checkOnAsyncThread();
        return streamDao.queryLocalMediaIdArr(streamId);
    }

    public void uploadLocalMediaSuccess(long streamId, long localId) {
        streamDao.uploadLocalMediaSuccess(streamId, localId);
    }

    /**
     * Walks the local media linked to the stream and registers on the server each one whose
     * library state is 2, then marks it uploaded for this stream.
     */
    public Observable<Void> checkLocalMediaState(final long streamId) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {

                // A null or empty array ends the call at once with nothing done.
                long[] localMediaIdArr = queryLocalMediaSync(streamId);
                if (localMediaIdArr != null && localMediaIdArr.length != 0) {
                    for (long localMediaId : localMediaIdArr) {

                        LocalMedia localMedia = libModel.queryLocalMediaById(localMediaId);
                        // The cloud copy is found by the local file's md5 and its id is sent to
                        // the server before the local row is updated, so an Api failure leaves the
                        // row pending.
                        if (localMedia != null && localMedia.syncState == 2) {
                            CloudMedia media = libModel.queryCloudMediaByMd5(localMedia.md5);
                            api.addMediaToStream(streamId, Lists.newArrayList(media.id));
                            uploadLocalMediaSuccess(streamId, localMedia.localId);
                        }
                    }
                }
                return null;
            }
        });
    }

    public int queryNewMediaCount(long streamId) {
        return streamDao.queryNewMediaCount(streamId);
    }

    /**
     * Package-private like streamListChangeEvent; it carries the id of the stream whose media
     * changed.
     */
    PublishSubject<Long> streamMediaChangeEvent = PublishSubject.create();
    /**
     * Sampled like the list event, so bursts of changes collapse into at most one id per second.
     * When two streams change within one second, only the later id gets through.
     */
    private Observable<Long> streamMediaChangeSampledEvent = streamMediaChangeEvent.onBackpressureLatest().sample(1, TimeUnit.SECONDS);

    public Observable<Long> streamMediaChangeEvent() {
        return streamMediaChangeSampledEvent;
    }

    /**
     * Removes the member on the server, then locally, and emits the removed user id.
     */
    public Observable<Long> removeMember(final long streamId, final long uId) {
        return ObservableUtils.async(new Func0<Long>() {
            @Override
            public Long call() {
                api.removeStreamMember(streamId, uId);
                // removeMemberList checks the thread precondition, and here it runs inside the
                // async callable.
                removeMemberList(streamId, Collections.singletonList(uId));
                return uId;
            }
        });
    }

    /**
     * Requires the async thread; an empty user list neither writes nor fires
     * streamMemberDirtyEvent.
     */
    public void insertMemberList(long streamId, List<User> users) {
        PreconditionUtils.checkOnAsyncThread();
        if (!Lists.isEmpty(users)) {
            streamDao.insertMember(streamId, users);
            streamMemberDirtyEvent.onNext(streamId);
        }
    }

    /**
     * Mirrors insertMemberList: the precondition is checked first, and a non-empty list is removed
     * and then signalled with the stream id.
     */
    public void removeMemberList(long streamId, List<Long> userIdList) {
        PreconditionUtils.checkOnAsyncThread();
        if (!Lists.isEmpty(userIdList)) {
            streamDao.removeMember(streamId, userIdList);
            streamMemberDirtyEvent.onNext(streamId);
        }
    }

    public Observable<List<User>> queryMemberList(final long streamId) {
        return ObservableUtils.async(new Func0<List<User>>() {
            @Override
            public List<User> call() {
                return queryMemberListSync(streamId);
            }
        });
    }

    /**
     * Reads members from the local cache only; there is no server fetch here.
     */
    public List<User> queryMemberListSync(long streamId) {
        return streamDao.queryMembers(streamId);
    }

    /**
     * Passes the server's recommendation payload through unchanged, with nothing cached.
     */
    public Observable<NStreamPeoples> loadStreamPeopleRecommend(final long streamId) {
        return ObservableUtils.async(new Func0<NStreamPeoples>() {
            @Override
            public NStreamPeoples call() {
                return api.getStreamRecommendPeopleResponse(streamId).data;
            }
        });
    }

    /**
     * Flattens the pending response into one list, users first and then mobile contacts; each
     * Pending has exactly one side set and the other null.
     */
    public Observable<List<Pending>> loadStreamPendingMembers(final long streamId) {
        return ObservableUtils.async(new Func0<List<Pending>>() {
            @Override
            public List<Pending> call() {
                NStreamPendingResponse streamPendingResponse = api.getStreamPending(streamId);
                List<Pending> pendingList = new ArrayList<>();
                // A null users or mobiles array is skipped, so a response with neither gives an
                // empty list; data itself is not null-checked.
                if (streamPendingResponse.data.users != null) {
                    for (NUser nUser : streamPendingResponse.data.users) {
                        pendingList.add(new Pending(nUser.toUser(), null));
                    }
                }

                if (streamPendingResponse.data.mobiles != null) {
                    for (NSingleContact singleContact : streamPendingResponse.data.mobiles) {
                        pendingList.add(new Pending(null, singleContact.toSingleContact()));
                    }

                }
                return pendingList;
            }
        });
    }

    private PublishSubject<Long> streamMemberDirtyEvent = PublishSubject.create();

    public Observable<Long> streamMemberDirtyEvent() {
        return streamMemberDirtyEvent;
    }

    /**
     * Posts a comment and returns a Comment built locally from the response ids and the current
     * user.
     */
    public Observable<Comment> addMediaComment(final long streamId, final long mediaId, final String content) {
        return ObservableUtils.async(new Func0<Comment>() {
            @Override
            public Comment call() {
                NSocialResponse response = api.addComment(streamId, mediaId, content);
                // The timestamp is the device's current time, not a value from the server
                // response.
                Comment comment = new Comment(streamId, response.data.mediaId, response.data.activityId, appModel.getUid(), content, System.currentTimeMillis());
                // The cache insert is keyed by the mediaId argument while the returned Comment
                // takes its mediaId from the response.
                streamDao.insertComment(streamId, mediaId, response.data);
                return comment;
            }
        });
    }

    /**
     * Posts a reply to a comment; the returned Comment also carries the response's activity id and
     * replied-to user id.
     */
    public Observable<Comment> addMediaReply(final long streamId, final long mediaId, final String content, final String commentId, final long replyId) {
        return ObservableUtils.async(new Func0<Comment>() {
            @Override
            public Comment call() {
                // commentId arrives as text and is parsed with Long.parseLong, so a non-numeric
                // value throws NumberFormatException inside the callable and nothing is posted.
                NSocialResponse response = api.addReply(streamId, mediaId, content, Long.parseLong(commentId), replyId);
                Comment comment = new Comment(streamId, response.data.mediaId, response.data.activityId, appModel.getUid(), content, System.currentTimeMillis(), response.data.activityId, response.data.replyUserId);
                streamDao.insertComment(streamId, mediaId, response.data);
                return comment;
            }
        });
    }

    /**
     * A like is sent to the server and then recorded locally; an unlike is sent and then removed
     * locally.
     */
    public Observable<Like> setMediaLike(final long streamId, final long mediaId, final boolean like) {
        return ObservableUtils.async(new Func0<Like>() {
            @Override
            public Like call() {
                Like rv = null;
                if (like) {
                    api.like(streamId, mediaId, "");
                    rv = new Like(appModel.getUid(), System.currentTimeMillis());
                    streamDao.insertLike(streamId, mediaId);
                } else {
                    api.dislike(streamId, mediaId);
                    streamDao.removeLike(streamId, mediaId);
                }
                // The emitted Like is null when like is false, so subscribers must handle a null
                // item on unlike.
                return rv;
            }
        });
    }

    /**
     * Answers from the local social cache only, with no server call.
     */
    public Observable<StreamSocial> loadMediaSocial(final long streamId, final long mediaId) {
        return ObservableUtils.async(new Func0<StreamSocial>() {
            @Override
            public StreamSocial call() {
                return streamDao.queryStreamSocial(streamId, mediaId);
            }
        });
    }

    /**
     * Fetches every like and comment page from the server, builds a fresh StreamSocial, caches it
     * and returns it.
     */
    public Observable<StreamSocial> loadAllSocial(final long streamId, final long mediaId) {
        return ObservableUtils.async(new Func0<StreamSocial>() {
            @Override
            public StreamSocial call() {
                StreamSocial rv = new StreamSocial();
                rv.likeStruct = new NMediaLikes();
                rv.commentStruct = new NMediaComments();
                rv.mediaId = mediaId;
                rv.streamId = streamId;
                NStreamMediaLikeResponse nStreamMediaLikeResponse = api.getMediaLikes(streamId, mediaId);
                List<NStreamMediaLike> allLikes = new ArrayList<>();

                long currentUserId = appModel.getUid();
                // If the first likes response is null, likeStruct stays the empty NMediaLikes
                // created above.
                if (nStreamMediaLikeResponse != null) {
                    Collections.addAll(allLikes, nStreamMediaLikeResponse.data);
                    // Paging goes on while pagination says hasMore, asking for 100 per page from
                    // the next cursor; a null page ends the loop and keeps what was already
                    // collected.
                    while (nStreamMediaLikeResponse.pagination != null && nStreamMediaLikeResponse.pagination.hasMore) {
                        nStreamMediaLikeResponse = api.getMediaLikes(streamId, mediaId, 100, nStreamMediaLikeResponse.pagination.next);
                        if (nStreamMediaLikeResponse == null) {
                            break;
                        }
                        Collections.addAll(allLikes, nStreamMediaLikeResponse.data);
                    }
                    // Copies each liker's userId into a plain array, and ilike becomes true if any
                    // of them equals the current user. For example, with likers 5, 9 and 12 and
                    // current user 9, ilike is true and total is 3.
                    long[] likesId = new long[allLikes.size()];
                    boolean ilike = false;
                    for (int i = 0, c = allLikes.size(); i < c; ++i) {
                        likesId[i] = allLikes.get(i).userId;
                        if (likesId[i] == currentUserId) {
                            ilike = true;
                        }
                    }

                    rv.likeStruct.likeUsers = likesId;
                    rv.likeStruct.ilike = ilike;
                    rv.likeStruct.mediaId = mediaId;
                    rv.likeStruct.total = likesId.length;
                }

                // Comments are paged the same way as likes; a null first response leaves
                // commentStruct empty.
                NStreamMediaCommentResponse nStreamMediaCommentResponse = api.getMediaComments(streamId, mediaId);
                List<NComment> allComments = new ArrayList<>();
                if (nStreamMediaCommentResponse != null) {
                    Collections.addAll(allComments, nStreamMediaCommentResponse.data);
                    while (nStreamMediaCommentResponse.pagination != null && nStreamMediaCommentResponse.pagination.hasMore) {
                        nStreamMediaCommentResponse = api.getMediaComments(streamId, mediaId, 100, nStreamMediaCommentResponse.pagination.next);
                        if (nStreamMediaCommentResponse == null) {
                            break;
                        }
                        Collections.addAll(allComments, nStreamMediaCommentResponse.data);
                    }
                    rv.commentStruct.comments = allComments.toArray(new NComment[allComments.size()]);
                    rv.commentStruct.mediaId = mediaId;
                    rv.commentStruct.total = allComments.size();
                }

                // The assembled result is cached even when either part stayed empty.
                streamDao.saveStreamSocial(rv);
                return rv;
            }
        });
    }

    /**
     * Bulk save of comment structures received elsewhere, guarded by the async-thread check.
     */
    public void saveStreamCommentList(long streamId, @NonNull NMediaComments[] comments) {
        PreconditionUtils.checkOnAsyncThread();
        streamDao.saveStreamCommentList(streamId, comments);
    }

    /**
     * Bulk counterpart for likes, with the same thread check.
     */
    public void saveStreamLikeList(long streamId, @NonNull NMediaLikes[] likes) {
        PreconditionUtils.checkOnAsyncThread();
        streamDao.saveStreamLikeList(streamId, likes);
    }

    /**
     * Answered by StreamDao from the local cache alone.
     */
    public boolean mediaHasComment(long streamId, long mediaId) {
        return streamDao.mediaHasComment(streamId, mediaId);
    }


}
