/*
 * Looks up shared services in the application's bean registry by string name, then offers stream
 * actions to the stream list as RxJava observables: join by code, accept or decline, load pending
 * streams, add a friend and share media. It also offers navigation helpers that open other screens
 * from the held activity. After the API call succeeds, the join and accept actions call
 * syncManager.setCloudChanged with a reason, which marks the cloud state as changed. No network
 * work starts until an observable is subscribed.
 */
package lorriren.ui.main;

import android.app.Activity;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NFeed;
import lorriren.model.api.response.NFeedResponse;
import lorriren.model.data.Feed;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.TriggerReason;
import lorriren.service.SyncManager;
import lorriren.ui.bean.AsyncKit;
import lorriren.ui.bean.RedDotSpirit;
import lorriren.TraceKit;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.util.NavUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import solid.infrastructure.NetworkMonitor;
import solid.rx.ObservableUtils;

public final class StreamListPresenter {
    final Api api;
    final SyncManager syncManager;
    private final AsyncKit asyncKit;
    private final NetworkMonitor networkMonitor;
    private final TraceKit traceKit;
    private final SessionModel sessionModel;
    private final RedDotSpirit redDotSpirit;
    private final Activity activity;

    /**
     * Each dependency is fetched by key and cast, so a key bound to a different type fails here
     * with a ClassCastException when the presenter is built.
     */
    public StreamListPresenter(Activity activity) {
        this.activity = activity;
        api = (Api) App.getInstance().getBean("api");
        syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
        asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        networkMonitor = (NetworkMonitor) App.getInstance().getBean("network_monitor");
        traceKit = (TraceKit) App.getInstance().getBean("trace_kit");
        sessionModel = (SessionModel) App.getInstance().getBean("session_model");
        redDotSpirit = (RedDotSpirit) App.getInstance().getBean("reddot_spirit");
    }

    private List<Stream> streams = new ArrayList<>();

    /**
     * Clears and drops the list; the null check makes repeated calls harmless.
     */
    public void onDestroy() {
        if (streams != null) {
            streams.clear();
            streams = null;
        }
    }

    public Observable<Boolean> debugStreamChangeEvent() {
        // Delivery moves to the Android main thread so subscribers can update views directly.
        return traceKit.extraStreamInfoSignal().observeOn(AndroidSchedulers.mainThread());
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public Observable<Object> shareTo(Activity activity, ShareMediaTarget target, List<MediaKey> mediaKeys) {
        return asyncKit.shareKeysToTarget(activity, target, mediaKeys);
    }

    /**
     * No scheduler is applied here, so the API call runs on whatever thread subscribes; callers
     * choose where it runs.
     */
    public Observable<StreamEntry> joinStream(final String code) {
        return Observable.create(new Observable.OnSubscribe<StreamEntry>() {
            @Override
            public void call(Subscriber<? super StreamEntry> subscriber) {
                // The join response is converted to a Stream, and that stream's cover medias
                // become the media of the emitted StreamEntry.
                Stream stream = api.joinStreamByCode(code).data.toStream();
                // The sync flag is raised only after the join call returns; if joinStreamByCode
                // throws, the flag is not set and nothing is emitted.
                syncManager.setCloudChanged(TriggerReason.USER_JOIN_STREAM);
                subscriber.onNext(new StreamEntry(stream, stream.coverMedias));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The accept flag goes straight to the API, and the sync flag is raised after the call
     * whichever way the user chose.
     */
    public Observable<Void> confirmStream(final long streamId, final boolean accept) {
        return ObservableUtils.fromAction(new Action0() {
            @Override public void call() {
                api.acceptStream(streamId, accept);
                syncManager.setCloudChanged(TriggerReason.USER_ACCEPT_SUGGESTION);
            }
        }).subscribeOn(ObservableUtils.loadScheduler());
    }

    public Observable<List<Feed>> loadPendingStreamList() {
        return ObservableUtils.fromFunc(new Func0<List<Feed>>() {
            @Override
            public List<Feed> call() {
                // A null response or null data gives an empty list instead of an error, so
                // subscribers always get a list.
                NFeedResponse response = api.getPendings();
                List<Feed> list = new ArrayList<>();
                if (response != null && response.data != null) {
                    for (NFeed nFeed : response.data) {
                        list.add(nFeed.toFeed());
                    }
                }
                return list;
            }
        }).subscribeOn(ObservableUtils.loadScheduler());
    }

    public void gotoStream(long streamId) {
        NavUtils.gotoStream(activity, streamId);
    }

    /**
     * Void has no values, so this emits a single null and then completes; subscribers can react to
     * either signal on the main thread.
     */
    public Observable<Void> addFriend(final long userId) {
        return Observable.<Void>create(new Observable.OnSubscribe<Void>() {
            @Override public void call(Subscriber<? super Void> subscriber) {
                api.request(userId, "");
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void gotoNotificationCenter() {
        NavUtils.gotoNotificationCenter(activity);
    }

    /**
     * The flag lives in the session model, so it lasts as long as that model does and not just as
     * long as this presenter.
     */
    public boolean isStreamGuideShowed() {
        return sessionModel.isStreamGuideShowed();
    }

    public void setStreamGuideShowed() {
        sessionModel.setStreamGuideShowed();
    }

    /**
     * Returns the red dot field as it is, with no scheduler change, so subscribers get events on
     * whatever thread it emits.
     */
    public Observable<Integer> signalNotificationChangeEvent() {
        return redDotSpirit.notificationsDotEvent;
    }

}
