/*
 * Presents the current user's liked media grouped by stream, and runs batch actions on a
 * selection: forward, remove, save to library and download. loadLikesMedias pages through the
 * likes API and keeps the cursor in p and the flag in hasMore between calls, so the next call
 * continues where the last one ended. The batch methods first split the selection into per-stream
 * groups with StreamMedia.group. Then they either start one request per group at once
 * (removeMedia) or hand out one group per interval tick (forwardMedia, saveToLib). Collaborators
 * come from the App bean registry by string key.
 */
package lorriren.ui.presenter;

import android.app.Activity;

import lorriren.App;
import lorriren.download.DownloadKit;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NStream;
import lorriren.model.api.response.NUsersSelfLikesResponse;
import lorriren.model.api.response.NUsersSelfLikesResponse.SelfLike;
import lorriren.model.api.response.NUsersSelfLikesResponse.SelfMediaLike;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamMedia;
import lorriren.presenters.StreamPresenters;
import lorriren.ui.bean.AsyncKit;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.media.SectionHeader;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import solid.infrastructure.NetworkMonitor;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class LikedMediasPresenter {

    final Activity activity;
    private final AppModel appModel;
    final AsyncKit asyncKit;
    final StreamModel streamModel;
    /**
     * Holds pagination.next from the last response; while null, the next load starts from the
     * first page.
     */
    String p = null;
    /**
     * Copies pagination.hasMore of the last loaded page; stays false until a page has loaded.
     */
    boolean hasMore = false;
    /**
     * Passed to StreamPresenters.saveMediaToLib for every group in saveToLib; listeners subscribe
     * through getSavedToLibEvent.
     */
    PublishSubject<Void> savedToLibEvent = PublishSubject.create();

    public LikedMediasPresenter(Activity activity) {
        this.activity = activity;
        asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        appModel = (AppModel) App.getInstance().getBean("app_model");
        streamModel  = (StreamModel) App.getInstance().getBean("session_stream_model");
    }

    public PublishSubject<Void> getSavedToLibEvent() {
        return savedToLibEvent;
    }

    /**
     * Page size sent to getSelfLikes on every load.
     */
    private static final int COUNT = 20;

    /**
     * Cold observable: nothing is requested until subscription, and each subscription fetches one
     * page. forceReload ignores the stored cursor and restarts from the first page. Either way, p
     * and hasMore are overwritten by the new response. The network call runs on the io scheduler
     * and the map is delivered on the main thread.
     */
    public Observable<Map<Stream, MediaSection>> loadLikesMedias(final boolean forceReload) {

        return Observable.create(new Observable.OnSubscribe<Map<Stream, MediaSection>>() {

            @Override
            public void call(Subscriber<? super Map<Stream, MediaSection>> subscriber) {
                Api api = (Api) App.getInstance().getBean("api");
                NUsersSelfLikesResponse response = (p == null || forceReload) ?
                        api.getSelfLikes(COUNT) :
                        api.getSelfLikes(COUNT, p);
                // The cursor is stored before the sections are built, so the next call without
                // forceReload asks for the page after this one.
                p = response.pagination.next;
                hasMore = response.pagination.hasMore;

                Map<Stream, MediaSection> result = new HashMap<>();
                // Builds one section per liked stream; each media is converted with its stream's
                // id so it stays tagged with its stream.
                for (final SelfLike selfLike : response.data.streams) {
                    List<StreamMedia> medias = new ArrayList<>();
                    for (SelfMediaLike mediaLike : selfLike.medias) {
                        medias.add(mediaLike.media.toStreamMedia(selfLike.stream.id));
                    }
                    // The header reads the stream name from the captured selfLike each time
                    // getName is called.
                    MediaSection section = new MediaSection(medias, new SectionHeader() {
                        @Override
                        public String getName() {
                            return selfLike.stream.name;
                        }
                    });
                    // Keyed by the converted Stream; a HashMap does not keep the response's order
                    // of streams.
                    result.put(selfLike.stream.toStream(), section);

                }

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public String getP() {
        return p;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Forwards the selection to target one stream group at a time, at most one group per 2-second
     * tick on the main thread. When target.type is 1 (isCreate), the first group is sent alone.
     * Later ticks return early until its result arrives; then target is changed in place to type 2
     * with the id from the returned NStream, so the remaining groups go to that stream. Example
     * with groups A, B, C: tick 1 sends A, tick 2 returns if A has not answered, the next tick
     * switches target and sends B, then C. After the third result the observable emits null and
     * completes.
     */
    public Observable<Void> forwardMedia(
            final ShareMediaTarget target,
            final List<StreamMedia> mediaList) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {

                final boolean isCreate = (target.type == 1);
                final Map<Long, List<StreamMedia>> groupMap = StreamMedia.group(mediaList);

                // Single-element arrays serve as mutable holders that the anonymous classes below
                // can capture and update.
                final int[] current = {0};
                final Iterator<Map.Entry<Long, List<StreamMedia>>> iterator
                        = groupMap.entrySet().iterator();
                final long[] resultId = {0};
                final AtomicInteger finished = new AtomicInteger(0);

                Observable.interval(2000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                if (iterator.hasNext()) {
                                    // wait until the first group has created the stream
                                    if (isCreate && current[0] > 0 && finished.get() == 0) {
                                        return;
                                    }
                                    // after the first group created the stream, add the rest to it
                                    if (isCreate && current[0] > 0) {
                                        target.type = 2;
                                        target.streamId = resultId[0];
                                    }

                                    // Incremented before sending, so on the next tick the wait
                                    // check sees that the first group is already out.
                                    current[0]++;
                                    Map.Entry<Long, List<StreamMedia>> next
                                            = iterator.next();
                                    asyncKit.forwardToTarget(
                                            activity,
                                            target,
                                            next.getKey(), next.getValue())
                                            .subscribe(
                                                    new Action1<Object>() {
                                                        @Override
                                                        public void call(Object result) {
                                                            if (result != null) {
                                                                if (result instanceof NStream) {
                                                                    // Only an NStream result carries the id used to
                                                                    // retarget the later groups.
                                                                    resultId[0] = ((NStream) result).id;
                                                                }
                                                            }
                                                            // finished counts groups whose result has arrived.
                                                            // Completion fires once every group has reported.
                                                            if (finished.incrementAndGet() == groupMap.size()) {
                                                                subscriber.onNext(null);
                                                                subscriber.onCompleted();
                                                                // Stops the interval ticks; this unsubscribe belongs
                                                                // to the enclosing interval Subscriber, not to the
                                                                // forward call.
                                                                unsubscribe();
                                                            }
                                                        }
                                            });
                                } else {
                                    // Every group has been sent, so ticking stops; results still
                                    // pending arrive through their own subscriptions and still
                                    // count toward completion.
                                    unsubscribe();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Removes the selection from each stream with one removeMediaFromStream call per group, all
     * started during subscription. Each callback adds its returned count, and once every group has
     * reported, the total is emitted and the observable completes. Example: groups that return 3
     * and 2 emit 5 after the second callback.
     */
    public Observable<Integer> removeMedia(final List<StreamMedia> sprLst) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {

                final Map<Long, List<StreamMedia>> groupMap = StreamMedia.group(sprLst);

                final AtomicInteger completedCount = new AtomicInteger(0);
                final AtomicInteger removedCount = new AtomicInteger(0);
                Observable.from(groupMap.entrySet()).forEach(
                        new Action1<Map.Entry<Long, List<StreamMedia>>>() {
                            @Override
                            public void call(Map.Entry<Long, List<StreamMedia>> pair) {
                                long streamId = pair.getKey();
                                List<StreamMedia> mediaList = pair.getValue();

                                asyncKit.removeMediaFromStream(
                                        streamId, mediaList)
                                        .subscribe(new Action1<Integer>() {
                                            @Override
                                            public void call(Integer integer) {
                                                removedCount.getAndAdd(integer);
                                                // Completion is tracked apart from the removed
                                                // total, because a group may report removing zero
                                                // items.
                                                if (completedCount.addAndGet(1) == groupMap.size()) {
                                                    subscriber.onNext(removedCount.get());
                                                    subscriber.onCompleted();
                                                }
                                            }
                                        });
                            }
                        });
            }
        });
    }

    /**
     * Returns at once and hands one stream group every 500 ms, on the main thread, to
     * StreamPresenters.saveMediaToLib. This spaces the saves out; progress is reported through
     * savedToLibEvent, which is passed to each call.
     */
    public void saveToLib(List<StreamMedia> mediaList) {
        Map<Long, List<StreamMedia>> groupMap = StreamMedia.group(mediaList);

        final Iterator<Map.Entry<Long, List<StreamMedia>>> iterator
                = groupMap.entrySet().iterator();

        Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Long>() {
                               @Override
                               public void onNext(Long aLong) {
                                   if (iterator.hasNext()) {
                                       Map.Entry<Long, List<StreamMedia>> next
                                               = iterator.next();
                                       StreamPresenters.saveMediaToLib(
                                               streamModel, activity,
                                               next.getKey(), next.getValue(), savedToLibEvent);
                                   } else {
                                       // Iterator exhausted, so the interval stops.
                                       unsubscribe();
                                   }
                               }
                           }
                );
    }

    public long getUid() {
        return appModel.getUid();
    }

    /**
     * Checks connectivity first. When offline it shows a toast and downloads nothing. Off wifi it
     * asks through the traffic dialog and downloads only when the dialog yields true. On wifi it
     * downloads at once.
     */
    public void batchDownload(final List<Media> list) {
        final DownloadKit downloadKit = (DownloadKit) App.getInstance().getBean("download_kit");
        NetworkMonitor monitor = (NetworkMonitor) App.getInstance().getBean("network_monitor");
        if (!monitor.isOn()) {
            ToastUtils.show(activity, R.string.network_bad_info);
        } else if (!monitor.isWifi()) {
            ExDialogObservable.showTrafficNotifyDialog(activity).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean flag) {
                    if (flag) {
                        downloadKit.downloadMedia(list);
                    }
                }
            });
        } else {
            // wifi
            downloadKit.downloadMedia(list);
        }
    }
}
