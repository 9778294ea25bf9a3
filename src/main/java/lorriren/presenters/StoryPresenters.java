/*
 * Builds RxJava observables that turn a selection of MediaKey items into cloud media for story
 * creation, uploading any local items first. Both methods resolve keys through the session
 * LibModel bean, keep cloud media as they are, and queue local media for upload through the
 * SyncManager bean, whose progress strings drive a ProgressDialog. getMedias fails the whole
 * stream on a foreign or video item, while getResources skips such items and carries a rejection
 * message beside its results, which it turns into Resource entries. In both, cloud items come
 * first in the result list, followed by uploaded items in the order their results arrive.
 */
package lorriren.presenters;

import android.app.ProgressDialog;
import android.content.Context;
import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.service.SyncManager;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Stateless holder of static factories; nothing runs until a returned observable is subscribed.
 */
public class StoryPresenters {
    /**
     * Emits one list of cloud media for mediaKeys, or an error if any cloud key is missing from
     * the library or any found item, cloud or local, is a video. Keys of other types are ignored,
     * and the lookups run on the io scheduler. With no local items the list is emitted at once,
     * e.g. two cloud keys give a two-item list and no dialog.
     */
    public static Observable<List<CloudMedia>> getMedias(final Context context, final List<MediaKey> mediaKeys) {
        // Created here but shown only when the first upload progress string arrives, so a
        // selection with only cloud items never displays it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("上传中...");
        return Observable.<List<CloudMedia>>create(new Observable.OnSubscribe<List<CloudMedia>>() {
            @Override
            public void call(final Subscriber<? super List<CloudMedia>> subscriber) {
                // Resolved again on each subscription, on the io thread.
                LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
                final List<CloudMedia> mediaList = new ArrayList<>();
                final List<LocalMedia> localMedias = new ArrayList<>();
                for (MediaKey mediaKey : mediaKeys) {
                    if (mediaKey == null) {
                        continue;
                    }
                    // type 2: cloud media, type 1: local media
                    if (mediaKey.getType() == 2) {
                        // Null means the id is not in this library, which is reported as someone
                        // else's photo; the error ends the stream before any upload starts.
                        CloudMedia cloudMedia = libModel.queryCloudMediaById(mediaKey.getMediaId());
                        if (cloudMedia == null) {
                            subscriber.onError(new IllegalAccessException("不能使用别人的照片创建音乐相册"));
                            return;
                        } else {
                            if ("video".equals(cloudMedia.format)) {
                                subscriber.onError(new IllegalAccessException("不支持使用视频创建音乐相册"));
                                return;
                            }
                            mediaList.add(cloudMedia);
                        }
                    } else if (mediaKey.getType() == 1) {
                        // A local id that is not found is dropped without error, and the analytics
                        // call below runs for every type 1 key, found or not.
                        LocalMedia localMediaId = libModel.queryLocalMediaById(mediaKey.getLocalId());
                        if (localMediaId != null) {
                            if ("video".equals(localMediaId.format)) {
                                subscriber.onError(new IllegalAccessException("不支持使用视频创建音乐相册"));
                                return;
                            }
                            localMedias.add(localMediaId);
                        }
                        AnalyticKit.storyNoCreateLocal();
                    }
                }
                // Local items have no cloud identity until uploaded, so the caller is answered
                // only after every upload has reported back.
                if (localMedias.size() > 0) {
                    // Alias needed because the inner OnSubscribe's own parameter is also named
                    // subscriber and shadows this one inside it.
                    final Subscriber<? super List<CloudMedia>> outerSubscriber = subscriber;

                    Observable.create(new Observable.OnSubscribe<String>() {
                        // Per-subscription counter, one-based so the first progress message reads
                        // 1 of size.
                        int num = 1;
                        int size = localMedias.size();
                        @Override
                        public void call(final Subscriber<? super String> subscriber) {
                            SyncManager syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
                            // Results are observed on the main thread, so the counter and
                            // mediaList are changed there.
                            syncManager.manualUpload(localMedias)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<CloudMedia>() {
                                        // The upload stream's own completion is ignored; the
                                        // progress stream completes only once size results have
                                        // arrived.
                                        @Override
                                        public void onCompleted() {

                                        }

                                        // An upload failure goes both to the progress stream and
                                        // straight to the caller's subscriber.
                                        @Override
                                        public void onError(Throwable e) {
                                            subscriber.onError(e);
                                            outerSubscriber.onError(e);
                                        }

                                        @Override
                                        public void onNext(CloudMedia result) {
                                            // With three local items the messages read 1/3, 2/3
                                            // and 3/3; after the third result num becomes 4, which
                                            // exceeds size and completes the stream.
                                            subscriber.onNext(String.format(Locale.SIMPLIFIED_CHINESE, "上传中: %d/%d", num, size));
                                            mediaList.add(result);
                                            num++;
                                            // num is one-based, so all uploads are done once it passes size
                                            if (num > size) {
                                                subscriber.onCompleted();
                                            }
                                        }
                                    });

                        }

                    })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProgressDialogSubscriber(context, progressDialog)
                                    .next(new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            // The dialog appears on the first progress message,
                                            // and its text then follows each later message.
                                            if (!progressDialog.isShowing()) {
                                                progressDialog.show();
                                            }
                                            progressDialog.setMessage(s);
                                        }
                                    })
                                    .complete(new Action0() {
                                        @Override
                                        public void call() {
                                            // Here subscriber is the outer one again, so the
                                            // caller receives the full list: cloud items first,
                                            // then uploads in arrival order.
                                            subscriber.onNext(mediaList);
                                            subscriber.onCompleted();
                                        }
                                    }));

                } else {
                    // Nothing to upload, so the list is emitted straight away on the io thread.
                    subscriber.onNext(mediaList);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Like getMedias, but refused items never raise an error: foreign cloud media and videos are
     * skipped, and the emitted pair holds a message (empty when nothing was refused) plus a
     * Resource for each kept item. No subscribeOn is applied here, so the lookups run on the
     * thread that subscribes.
     */
    public static Observable<Pair<String, List<Resource>>> getResources(final Context context, final List<MediaKey> mediaKeys) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("上传中...");
        return Observable.<Pair<String, List<CloudMedia>>>create(new Observable.OnSubscribe<Pair<String, List<CloudMedia>>>() {
            @Override
            public void call(final Subscriber<? super Pair<String, List<CloudMedia>>> subscriber) {
                LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
                // Overwritten by each refusal, so when several items are refused only the last
                // reason is kept.
                String unSupportMessage = "";
                final List<CloudMedia> mediaList = new ArrayList<>();
                Pair<String, List<CloudMedia>> result = Pair.create(unSupportMessage, mediaList);
                final List<LocalMedia> localMedias = new ArrayList<>();
                for (MediaKey mediaKey : mediaKeys) {
                    if (mediaKey == null) {
                        continue;
                    }
                    // type 2: cloud media, type 1: local media
                    if (mediaKey.getType() == 2) {
                        CloudMedia cloudMedia = libModel.queryCloudMediaById(mediaKey.getMediaId());
                        if (cloudMedia == null) {
                            unSupportMessage = "不能使用别人的照片创建音乐相册";
                            continue;
                        } else {
                            if ("video".equals(cloudMedia.format)) {
                                unSupportMessage = "不支持使用视频创建音乐相册";
                                continue;
                            }
                            mediaList.add(cloudMedia);
                        }
                    } else if (mediaKey.getType() == 1) {
                        // A local video is skipped with a message, other local items queue for
                        // upload, and unknown ids drop without a message.
                        LocalMedia localMediaId = libModel.queryLocalMediaById(mediaKey.getLocalId());
                        if (localMediaId != null) {
                            if ("video".equals(localMediaId.format)) {
                                unSupportMessage = "不支持使用视频创建音乐相册";
                            } else {
                                localMedias.add(localMediaId);
                            }
                        }
                        AnalyticKit.storyNoCreateLocal();
                    }
                }
                // Final copy so the completion callback below can capture the message.
                final String finalUnSupportMessage = unSupportMessage;
                if (localMedias.size() > 0) {
                    final Subscriber<? super Pair<String, List<CloudMedia>>> outerSubscriber = subscriber;
                    Observable.create(new Observable.OnSubscribe<String>() {
                        int num = 1;
                        int size = localMedias.size();

                        @Override
                        public void call(final Subscriber<? super String> subscriber) {
                            // Same upload and progress counting as in getMedias, sharing mediaList
                            // with the cloud items found above.
                            SyncManager syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
                            syncManager.manualUpload(localMedias)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<CloudMedia>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            subscriber.onError(e);
                                            outerSubscriber.onError(e);
                                        }

                                        @Override
                                        public void onNext(CloudMedia result) {
                                            subscriber.onNext(String.format(Locale.SIMPLIFIED_CHINESE, "上传中: %d/%d", num, size));
                                            mediaList.add(result);
                                            num++;
                                            // num is one-based, so all uploads are done once it passes size
                                            if (num > size) {
                                                subscriber.onCompleted();
                                            }
                                        }
                                    });
                        }
                    })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProgressDialogSubscriber(context, progressDialog)
                                    .next(new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            if (!progressDialog.isShowing()) {
                                                progressDialog.show();
                                            }
                                            progressDialog.setMessage(s);
                                        }
                                    })
                                    .complete(new Action0() {
                                        @Override
                                        public void call() {
                                            // Pairs the message collected before the uploads with
                                            // the cloud items and uploaded items together.
                                            subscriber.onNext(Pair.create(finalUnSupportMessage, mediaList));
                                            subscriber.onCompleted();
                                        }
                                    }));
                } else {
                    subscriber.onNext(Pair.create(unSupportMessage, mediaList));
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<Pair<String, List<CloudMedia>>, Observable<Pair<String, List<Resource>>>>() {
            @Override
            public Observable<Pair<String, List<Resource>>> call(final Pair<String, List<CloudMedia>> pair) {
                // Each item, whether found in the library or just uploaded, becomes a Resource
                // built from its media id alone, and the message passes through unchanged, e.g. an
                // empty message with two media gives an empty message with two resources.
                return Observable.create(new Observable.OnSubscribe<Pair<String, List<Resource>>>() {
                    @Override
                    public void call(Subscriber<? super Pair<String, List<Resource>>> subscriber) {
                        List<Resource> resources = new ArrayList<>(pair.second.size());
                        for (CloudMedia m : pair.second) {
                            resources.add(Resource.ofMedia(m.getKey().getMediaId()));
                        }
                        subscriber.onNext(Pair.create(pair.first, resources));
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }
}
