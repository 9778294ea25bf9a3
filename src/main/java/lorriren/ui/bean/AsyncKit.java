/*
 * Runs the share, forward, add-to-stream and remove-from-stream flows for user uid, wrapping each
 * in an RxJava 1 Observable whose work happens only at subscribe time. The share and forward entry
 * points check the target type first. Their helpers then show a ProgressDialog and, for share
 * paths, split media into cloud and local lists. The helpers run an inner Observable on the io
 * scheduler and deliver its results on the main thread to a SubscriberProvider subscriber and to
 * the caller's subscriber. Inner Observables call Api in batches of 100 ids, mirror server
 * successes into StreamModel and flag SyncManager. After adding or sharing, startUploadMedia
 * either triggers uploads at once on Wi-Fi or first asks the user on a mobile network.
 */
package lorriren.ui.bean;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import lorriren.model.LibModel;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.api.request.NewFeedOutput;
import lorriren.model.api.response.NStream;
import lorriren.model.api.response.NStreamAddMediaResponse;
import lorriren.model.api.response.NStreamAddMediaResult;
import lorriren.model.api.response.NStreamResponse;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.SingleContact;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.TriggerReason;
import lorriren.model.data.User;
import lorriren.model.error.EPClientError;
import lorriren.service.SyncManager;
import lorriren.ui.converter.SubscriberProvider;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.StreamAddMediaResult;
import lorriren.util.ShareUtils;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.infrastructure.AbsBean;
import solid.infrastructure.NetworkMonitor;
import solid.util.Lists;

import tc.lorriren.R;

/**
 * Each public method synchronizes on this instance only while building its Observable; the work
 * inside call() runs later without the lock, on whatever thread subscribes, so two subscriptions
 * can run at the same time.
 */
public final class AsyncKit extends AbsBean {
    /**
     * Consulted only by startUploadMedia, to skip the mobile-data confirmation when the device is
     * on Wi-Fi.
     */
    private final NetworkMonitor networkMonitor;

    /**
     * The current user's id: removeMediaFromStream rejects media whose creator differs from it,
     * and forwarded media is recorded locally under it.
     */
    final long uid;
    final Api api;
    final LibModel libModel;
    final StreamModel streamModel;
    final SyncManager syncManager;

    public AsyncKit(
            long uid, Api api, LibModel libModel, StreamModel streamModel,
            NetworkMonitor networkMonitor, SyncManager syncManager) {
        this.uid = uid;
        this.api = api;
        this.libModel = libModel;
        this.streamModel = streamModel;
        this.networkMonitor = networkMonitor;
        this.syncManager = syncManager;
    }

    public synchronized Observable<Object> shareKeysToTarget(
            final Activity activity, final ShareMediaTarget target,
            final List<MediaKey> mediaKeys) {

        // Validation happens at call time, so an unknown type throws IllegalArgumentException
        // straight to the caller before any Observable exists, not through onError.
        if (target.type != 1
                && target.type != 2
                && target.type != 3) {
            throw new IllegalArgumentException("Unknown share target " + target);
        }
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                // Keys are resolved lazily on subscribe, in list order; a key whose type is
                // neither 1 nor 2, or whose lookup returns null, is dropped silently, so three
                // keys with one deleted local item yield two medias.
                List<Media> medias = new ArrayList<Media>(mediaKeys.size());
                for (MediaKey mediaKey : mediaKeys) {
                    // 2: 云端媒体, 1: 本地媒体
                    if (mediaKey.getType() == 2) {
                        CloudMedia media = libModel.queryCloudMediaById(mediaKey.getMediaId());
                        if (media != null) {
                            medias.add(media);
                        }
                    } else if (mediaKey.getType() == 1) {
                        LocalMedia media = libModel.queryLocalMediaById(mediaKey.getLocalId());
                        if (media != null) {
                            medias.add(media);
                        }
                    }
                }
                // Runs on the subscribing thread, and it creates and shows a ProgressDialog, so
                // this Observable must be subscribed from the UI thread.
                shareToTargetSync(subscriber, activity, medias, target);
            }
        });
    }

    /**
     * Same flow as shareKeysToTarget but takes already-resolved Media objects, so no library
     * lookups happen before the share.
     */
    public synchronized Observable<Object> shareToTarget(
            final Activity activity, final ShareMediaTarget target,
            final List<? extends Media> medias) {
        if (target.type != 1
                && target.type != 2
                && target.type != 3) {
            throw new IllegalArgumentException("Unknown share target " + target);
        }
        return Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                shareToTargetSync(subscriber, activity, medias, target);
            }
        });
    }

    /**
     * Forwards media already in stream fromStreamId; unlike the share paths it does no library
     * lookups, sets no sync priority and never calls startUploadMedia.
     */
    public synchronized Observable<Object> forwardToTarget(
            final Activity activity, final ShareMediaTarget target, final long fromStreamId,
            final List<StreamMedia> streamMediaList) {
        if (target.type != 1
                && target.type != 2
                && target.type != 3) {
            throw new IllegalArgumentException("Unknown share target " + target);
        }
        return Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                forwardToTargetSync(subscriber, activity, streamMediaList, target, fromStreamId);
            }
        });
    }

    /**
     * Has no target-type check: it always adds to the existing stream streamId and then runs the
     * upload step, using the same key resolution as shareKeysToTarget.
     */
    public synchronized Observable<Object> uploadKeysAndAddToStream(
            final Activity activity, final long streamId, @NonNull final List<MediaKey> mediaKeys) {
        return Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {

                List<Media> medias = new ArrayList<Media>(mediaKeys.size());
                for (MediaKey mediaKey : mediaKeys) {
                    // 2: 云端媒体, 1: 本地媒体
                    if (mediaKey.getType() == 2) {
                        CloudMedia media = libModel.queryCloudMediaById(mediaKey.getMediaId());
                        if (media != null) {
                            medias.add(media);
                        }
                    } else if (mediaKey.getType() == 1) {
                        LocalMedia media = libModel.queryLocalMediaById(mediaKey.getLocalId());
                        if (media != null) {
                            medias.add(media);
                        }
                    }
                }

                uploadAndAddToStreamSync(subscriber, activity, medias, streamId);
            }

        });
    }

    public synchronized Observable<Integer> removeMediaFromStream(
            final long streamId, @NonNull final List<StreamMedia> streamMediaList) {

        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Emits the number of ids removed; an empty list skips both the API and model
                // calls but still flags the cloud as changed and emits 0.
                List<Long> mediaIds = new ArrayList<Long>(streamMediaList.size());
                if (streamMediaList.size() > 0) {
                    for (StreamMedia streamMedia : streamMediaList) {
                        mediaIds.add(streamMedia.mediaId);
                        // The creator check runs inside the loop before any API call, so one item
                        // not created by uid aborts the whole removal with nothing removed, even
                        // when earlier items were owned.
                        if (streamMedia.creator != uid) {
                            // 鲁棒性处理，防止错误的上级调用。
                            throw EPClientError.operateMediaNotOwned();
                        }
                    }

                    // Server removal comes first, so the local model is updated only if every
                    // batch succeeded; a failing batch throws and the streamModel update is
                    // skipped.
                    removeMediaFromStreamByApi(streamId, mediaIds);
                    streamModel.removeMedia(streamId, mediaIds);
                }

                syncManager.setCloudChanged(TriggerReason.USER_REMOVE_MEDIA_FROM_STREAM);

                subscriber.onNext(mediaIds.size());
                subscriber.onCompleted();
            }

        });
    }

    // **************** private methods ******************

    final void uploadAndAddToStreamSync(
            final Subscriber<? super Object> subscriber, final Activity activity,
            final List<? extends Media> medias, final long streamId) {

        // Shared body for uploadKeysAndAddToStream; the dialog is shown before any work starts and
        // is handed to SubscriberProvider's add-media subscriber at the end.
        final ProgressDialog loadingDialog = new ProgressDialog(activity);
        loadingDialog.show();
        loadingDialog.setMessage(activity.getString(R.string.adding_to_stream));

        final List<CloudMedia> cloudMediaList = new ArrayList<CloudMedia>();
        final List<LocalMedia> localMediaList = new ArrayList<LocalMedia>();

        // Partitions by runtime type; a Media that is neither CloudMedia nor LocalMedia joins
        // neither list but still gets the priority update below.
        for (Media media : medias) {
            if (media instanceof CloudMedia) {
                cloudMediaList.add((CloudMedia) media);
            } else if (media instanceof LocalMedia) {
                localMediaList.add((LocalMedia) media);
            }

            // Any media with a local record, including cloud media that has a local counterpart,
            // gets sync priority 1 before the add; startUploadMedia may later raise it to 100.
            LocalMedia queriedLocalMedia = libModel.queryLocalMediaByMedia(media);
            if (queriedLocalMedia != null) {
                libModel.updateLocalMediaSyncPriorityById(
                        queriedLocalMedia.localId, 1);
            }
        }

        // On completion the caller's subscriber completes first, then uploads are started, and
        // errors are passed on to the caller; the StreamAddMediaResult itself reaches only the
        // provided subscriber.
        addMediaToStream(streamId, cloudMediaList, localMediaList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        subscriber.onCompleted();
                        startUploadMedia(activity, medias);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                })
                .subscribe(new SubscriberProvider(activity).provideAddMediaSubscriber(loadingDialog));
    }

    /**
     * Dispatches on target.type after the same split-and-prioritize step as
     * uploadAndAddToStreamSync; a type outside 1 to 3 cannot arrive from the public methods, which
     * reject it first, so no branch runs for it.
     */
    final void shareToTargetSync(
            final Subscriber<? super Object> subscriber, final Activity activity,
            final List<? extends Media> medias, final ShareMediaTarget target) {
        final ProgressDialog loadingDialog = new ProgressDialog(activity);
        loadingDialog.show();

        final List<CloudMedia> cloudMediaList = new ArrayList<CloudMedia>();
        final List<LocalMedia> localMediaList = new ArrayList<LocalMedia>();

        for (Media media : medias) {
            if (media instanceof CloudMedia) {
                cloudMediaList.add((CloudMedia) media);
            } else if (media instanceof LocalMedia) {
                localMediaList.add((LocalMedia) media);
            }

            LocalMedia queriedLocalMedia = libModel.queryLocalMediaByMedia(media);
            if (queriedLocalMedia != null) {
                libModel.updateLocalMediaSyncPriorityById(
                        queriedLocalMedia.localId, 1);
            }
        }

        loadingDialog.setMessage(activity.getString(R.string.adding_to_stream));
        // 2: 添加到已有 stream, 1: 新建 feed, 3: 新建后分享到第三方应用
        if (target.type == 2) {

            // Existing-stream branch, identical to uploadAndAddToStreamSync: the outer subscriber
            // sees completion or error but not the add counts.
            addMediaToStream(target.streamId, cloudMediaList, localMediaList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            subscriber.onCompleted();
                            startUploadMedia(activity, medias);
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            subscriber.onError(throwable);
                        }
                    })
                    .subscribe(new SubscriberProvider(activity)
                            .provideAddMediaSubscriber(loadingDialog));

        } else if (target.type == 1) {

            // New-feed branch: the created NStream goes to the outer subscriber before completion,
            // and uploads start only after completion.
            addMediaToFeed(target, cloudMediaList, localMediaList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<NStream>() {
                        @Override
                        public void call(NStream stream) {
                            subscriber.onNext(stream);
                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            subscriber.onCompleted();
                            startUploadMedia(activity, medias);
                        }
                    })
                    .subscribe(new SubscriberProvider(activity)
                            .provideCreateFeedSubscriber(loadingDialog));

        } else if (target.type == 3) {

            // Like the new-feed branch, but each emitted NStream is also passed to
            // ShareUtils.shareStream together with the cloud media and the target's app SDK and
            // intent, right after the outer subscriber receives it.
            addMediaToFeed(target, cloudMediaList, localMediaList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<NStream>() {
                        @Override
                        public void call(NStream nStream) {
                            subscriber.onNext(nStream);
                            ShareUtils.shareStream(
                                    activity, nStream, cloudMediaList, target.appSdk, target.appIntent);
                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            subscriber.onCompleted();
                            startUploadMedia(activity, medias);
                        }
                    })
                    .subscribe(new SubscriberProvider(activity)
                            .provideShareStreamSubscriber(loadingDialog));
        }
    }

    /**
     * Same three-way dispatch as shareToTargetSync, but over StreamMedia, with no split by type,
     * no priority updates and no startUploadMedia call.
     */
    final void forwardToTargetSync(
            final Subscriber<? super Object> subscriber, final Activity activity,
            final List<StreamMedia> streamMediaList,
            final ShareMediaTarget target, final long fromStreamId) {
        final ProgressDialog loadingDialog = new ProgressDialog(activity);
        loadingDialog.show();

        if (target.type == 2) {

            // Here the StreamAddMediaResult is forwarded to the outer subscriber, unlike in the
            // share path.
            forwardMediaToStream(target.streamId, fromStreamId, streamMediaList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<StreamAddMediaResult>() {
                        @Override
                        public void call(StreamAddMediaResult result) {
                            subscriber.onNext(result);
                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            subscriber.onCompleted();
                        }
                    })
                    .subscribe(new SubscriberProvider(activity)
                        .provideForwardStreamMediaSubscriber(loadingDialog));

        } else if (target.type == 1) {

            forwardMediaToFeed(target, fromStreamId, streamMediaList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<NStream>() {
                        @Override
                        public void call(NStream stream) {
                            subscriber.onNext(stream);
                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            subscriber.onCompleted();
                        }
                    })
                    .subscribe(new SubscriberProvider(activity)
                            .provideCreateFeedSubscriber(loadingDialog));

        } else if (target.type == 3) {

            forwardMediaToFeed(target, fromStreamId, streamMediaList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<NStream>() {
                        @Override
                        public void call(NStream stream) {
                            subscriber.onNext(stream);
                            // The third-party share receives the StreamMedia list rather than a
                            // list of cloud media.
                            ShareUtils.shareStream(
                                    activity, stream, streamMediaList, target.appSdk, target.appIntent);
                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            subscriber.onCompleted();
                        }
                    })
                    .subscribe(new SubscriberProvider(activity)
                            .provideShareStreamSubscriber(loadingDialog));

        }
    }

    /**
     * Adds the given media to an existing stream on the server and in the local model, then emits
     * one StreamAddMediaResult with the counts.
     */
    private synchronized Observable<StreamAddMediaResult> addMediaToStream(
            final long streamId, final List<CloudMedia> cloudMediaList,
            final List<LocalMedia> localMediaList) {

        return Observable.create(new Observable.OnSubscribe<StreamAddMediaResult>() {
            @Override
            public void call(Subscriber<? super StreamAddMediaResult> subscriber) {
                // Local media is attached in the model first, unconditionally and before any
                // network call, so it stays attached even if the API call below throws.
                streamModel.addLocalMediaToStream(streamId, localMediaList);

                // totalCount counts cloud media only; local media never enters the counts.
                List<Long> mediaIds = new ArrayList<Long>(cloudMediaList.size());
                // Keying by media id lets server results, which carry only ids, be matched back to
                // objects; duplicate ids collapse to the last object put.
                Map<Long, CloudMedia> cloudMediaMap = new ArrayMap<Long, CloudMedia>();
                int addedCount = 0;
                int existCount = 0;
                int totalCount = cloudMediaList.size();
                if (cloudMediaList.size() > 0) {
                    for (CloudMedia media : cloudMediaList) {
                        mediaIds.add(media.id);
                        cloudMediaMap.put(media.id, media);
                    }

                    // fromStreamId 0 selects the plain add call in addMediaToStreamByApi.
                    List<NStreamAddMediaResponse> addMediaResponses = addMediaToStreamByApi(streamId, 0, mediaIds);
                    // Fallback in milliseconds, used only if no response carries data; otherwise
                    // the seconds value of the last response with data, times 1000, wins.
                    long timestamp = System.currentTimeMillis();

                    List<CloudMedia> addedCloudMedias = new ArrayList<CloudMedia>();
                    for (NStreamAddMediaResponse response : addMediaResponses) {
                        if (response.data != null) {
                            for (NStreamAddMediaResult result : response.data) {
                                // Code 0 counts as added only when the id maps back to a sent
                                // item; code 20315 counts toward existCount; every other code and
                                // any unmatched id end up in failCount.
                                if (result.code == 0) {
                                    CloudMedia media = cloudMediaMap.get(result.id);
                                    if (media != null) {
                                        addedCount++;
                                        addedCloudMedias.add(media);
                                    }
                                } else if (result.code == 20315) {
                                    existCount++;
                                }
                            }
                            timestamp = response.timestamp * 1000;
                        }
                    }
                    if (addedCloudMedias.size() > 0) {
                        streamModel.addMediaToStream(streamId, timestamp, addedCloudMedias);
                    }
                }

                // Flagged even when there were no cloud media, because the local-media step above
                // may still have changed the stream.
                syncManager.setCloudChanged(TriggerReason.USER_ADD_MEDIA_TO_STREAM);

                StreamAddMediaResult result = new StreamAddMediaResult();
                result.totalCount = totalCount;
                // Example: 250 ids, where the first batch of 100 returns 90 with code 0 and 10
                // with 20315 and the second batch fails: added 90, exist 10, fail 250 - 10 - 90 =
                // 150.
                result.failCount = totalCount - existCount - addedCount;
                result.existCount = existCount;
                subscriber.onNext(result);
                subscriber.onCompleted();
            }

        });

    }

    /**
     * Creates a new stream on the server from the cloud media and the target's name, users and
     * contacts, then attaches local media to it locally.
     */
    private synchronized Observable<NStream> addMediaToFeed(
            final ShareMediaTarget target, final List<CloudMedia> cloudMediaList,
            final List<LocalMedia> localMediaList) {

        return Observable.create(new Observable.OnSubscribe<NStream>() {
            @Override
            public void call(Subscriber<? super NStream> subscriber) {
                List<Long> mediaIds = new ArrayList<Long>();
                for (CloudMedia media : cloudMediaList) {
                    mediaIds.add(media.id);
                }

                List<Long> uids = new ArrayList<Long>();
                for (User user : target.userList) {
                    uids.add(user.id);
                }

                List<SingleContact> contacts = new ArrayList<SingleContact>();
                for (SingleContact contact : target.contactList) {
                    // Copies each contact into a new SingleContact that carries only name and
                    // mobile.
                    contacts.add(new SingleContact(contact.name, contact.mobile));
                }

                NStream nStream;
                // With no cloud media only the name is sent through newStream, so the target's
                // users and contacts are not included; otherwise newFeed gets ids, user ids,
                // contacts and fromStreamId 0.
                if (mediaIds.size() == 0) {
                    nStream = api.newStream(target.name).data;
                } else {
                    NewFeedOutput output = new NewFeedOutput(target.name, mediaIds, uids, contacts, 0);
                    NStreamResponse response = api.newFeed(output);
                    nStream = response.data;
                }

                syncManager.setCloudChanged(TriggerReason.USER_CREATE_STREAM);

                // Local media can only be attached once the server has assigned nStream.id.
                streamModel.addLocalMediaToStream(nStream.id, localMediaList);

                subscriber.onNext(nStream);
                subscriber.onCompleted();
            }

        });
    }

    /**
     * Mirror of addMediaToStream for items from another stream: ids are sent with fromStreamId,
     * successes are recorded through streamModel.forwardMediaToStream under uid, and there is no
     * local-media step.
     */
    private synchronized Observable<StreamAddMediaResult> forwardMediaToStream(
            final long streamId, final long fromStreamId, final List<StreamMedia> streamMediaList) {

        return Observable.create(new Observable.OnSubscribe<StreamAddMediaResult>() {
            @Override
            public void call(Subscriber<? super StreamAddMediaResult> subscriber) {
                // Here totalCount counts every StreamMedia in the list, with the same failCount
                // arithmetic as addMediaToStream.
                int totalCount = streamMediaList.size();
                List<Long> mediaIds = new ArrayList<Long>(totalCount);
                Map<Long, StreamMedia> streamMediaMap = new ArrayMap<Long, StreamMedia>();
                int addedCount = 0;
                int existCount = 0;
                if (streamMediaList.size() > 0) {
                    for (StreamMedia streamMedia : streamMediaList) {
                        mediaIds.add(streamMedia.mediaId);
                        streamMediaMap.put(streamMedia.mediaId, streamMedia);
                    }

                    List<NStreamAddMediaResponse> addMediaResponses = addMediaToStreamByApi(streamId, fromStreamId, mediaIds);
                    long timestamp = System.currentTimeMillis();

                    List<StreamMedia> addedStreamMedias = new ArrayList<StreamMedia>();
                    for (NStreamAddMediaResponse response : addMediaResponses) {
                        if (response.data != null) {
                            for (NStreamAddMediaResult result : response.data) {
                                if (result.code == 0) {
                                    StreamMedia streamMedia = streamMediaMap.get(result.id);
                                    if (streamMedia != null) {
                                        addedCount++;
                                        addedStreamMedias.add(streamMedia);
                                    }
                                } else if (result.code == 20315) {
                                    existCount++;
                                }
                            }
                            timestamp = response.timestamp * 1000;
                        }
                    }
                    if (addedStreamMedias.size() > 0) {
                        streamModel.forwardMediaToStream(streamId, uid, timestamp, addedStreamMedias);
                    }
                }

                syncManager.setCloudChanged(TriggerReason.USER_FORWARD_MEDIA_TO_STREAM);

                StreamAddMediaResult result = new StreamAddMediaResult();
                result.totalCount = totalCount;
                result.failCount = totalCount - existCount - addedCount;
                result.existCount = existCount;
                subscriber.onNext(result);
                subscriber.onCompleted();
            }

        });
    }

    /**
     * Always calls newFeed, even for an empty list, passing fromStreamId; the response's data is
     * emitted directly with no local model changes.
     */
    private synchronized Observable<NStream> forwardMediaToFeed(
            final ShareMediaTarget target, final long fromStreamId,
            @NonNull final List<StreamMedia> streamMediaList) {

        return Observable.create(new Observable.OnSubscribe<NStream>() {
            @Override
            public void call(Subscriber<? super NStream> subscriber) {
                List<Long> mediaIds = new ArrayList<Long>(streamMediaList.size());

                for (StreamMedia streamMedia : streamMediaList) {
                    mediaIds.add(streamMedia.mediaId);
                }

                List<Long> uids = new ArrayList<Long>();
                for (User user : target.userList) {
                    uids.add(user.id);
                }

                List<SingleContact> contacts = new ArrayList<SingleContact>(target.contactList.size());
                for (SingleContact contact : target.contactList) {
                    contacts.add(new SingleContact(contact.name, contact.mobile));
                }

                NewFeedOutput output = new NewFeedOutput(target.name, mediaIds, uids, contacts, fromStreamId);
                NStreamResponse newFeedResponse = api.newFeed(output);

                syncManager.setCloudChanged(TriggerReason.USER_FORWARD_MEDIA_TO_STREAM);

                subscriber.onNext(newFeedResponse.data);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Decides whether to start uploading the given media now or to ask the user first; it is
     * called on the main thread from the completion callbacks above.
     */
    final void startUploadMedia(Context context, final List<? extends Media> medias) {

        // 已经在 Wifi 环境下, 直接上传
        if (networkMonitor.isWifi()) {
            // On Wi-Fi, uploads are triggered at once without inspecting the medias.
            syncManager.setCheckUpload(TriggerReason.USER_ADD_MEDIA_TO_STREAM);
            return;
        }

        // 有没上传成功的, 并且在非 Wifi 环境下, 确认是否用户确认在非Wifi下上传
        boolean needUpload4Mobile = false;
        // Stops at the first media with a local record whose syncState is anything other than 2;
        // items without a local record are skipped, so cloud media with no local record never
        // prompts the user.
        for (Media media : medias) {
            LocalMedia queriedLocalMedia = libModel.queryLocalMediaByMedia(media);
            if (queriedLocalMedia == null) {
                continue;
            }
            if (queriedLocalMedia.syncState != 2) {
                needUpload4Mobile = true;
                break;
            }
        }
        if (needUpload4Mobile) {
            try {

                // The answer arrives later through the Action1; declining leaves priorities at
                // their earlier value and triggers nothing.
                ExDialogObservable.confirmUploadInMobileNetwork(context)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean uploadNow) {
                                if (uploadNow) {
                                    for (Media media : medias) {
                                        LocalMedia queriedLocalMedia = libModel.queryLocalMediaByMedia(media);
                                        if (queriedLocalMedia != null) {
                                            // Raises every local record in the list to priority
                                            // 100, not only the one that tripped the check.
                                            libModel.updateLocalMediaSyncPriorityById(
                                                    queriedLocalMedia.localId, 100);
                                        }
                                    }
                                    syncManager.setCheckUpload(TriggerReason.USER_ADD_MEDIA_TO_STREAM);
                                }
                            }
                        });

            } catch (Throwable throwable) {
                // Failures while setting up the dialog are only logged, and uploads are then not
                // triggered.
                throwable.printStackTrace();
            }
        }
        // 其它情况什么也不做
    }

    /**
     * Sends ids in batches of 100 and returns one response per successful batch, in order.
     */
    final List<NStreamAddMediaResponse> addMediaToStreamByApi(
            long streamId, long fromStreamId, List<Long> mediaIds) {
        // 分批添加
        List<List<Long>> mediaIdsPartition = Lists.partition(mediaIds, 100);
        List<NStreamAddMediaResponse> addMediaResponses = new ArrayList<NStreamAddMediaResponse>(mediaIds.size());
        boolean isNoSuccess = true;
        for (List<Long> partition : mediaIdsPartition) {
            try {
                NStreamAddMediaResponse response;
                // A value of 0 means no source stream; any other value uses the forwarding
                // overload.
                if (fromStreamId == 0) {
                    response = api.addMediaToStream(streamId, partition);
                } else {
                    response = api.addMediaToStream(streamId, fromStreamId, partition);
                }
                addMediaResponses.add(response);
                isNoSuccess = false;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // A failure on the first batch is rethrown so the caller errors out; a later
                // failure keeps the earlier responses and stops, leaving the remaining ids
                // unreported so they count as failed.
                if (isNoSuccess) {
                    throw throwable;
                }
                // 已有分批成功时，后面的分批失败就放弃
                break;
            }
        }
        return addMediaResponses;
    }

    /**
     * Unlike the add path, any failing batch throws straight through, and batches already sent
     * stay removed on the server.
     */
    final void removeMediaFromStreamByApi(long streamId, List<Long> mediaIds) {
        // 分批删掉
        List<List<Long>> mediaIdsPatition = Lists.partition(mediaIds, 100);
        for (List<Long> mediaIdPatition : mediaIdsPatition) {
            api.removeMediaFromStream(streamId, mediaIdPatition);
        }
    }
}
