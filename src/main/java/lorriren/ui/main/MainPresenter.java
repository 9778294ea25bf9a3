/*
 * Builds the main screen's presenter, which pulls its models and services from the app's bean
 * registry and sets up one data-loading task per main-screen section on a shared MainDataLoader.
 * Task ids are grouped by base: 4096 and up for the library, 8192 and up for streams, 12288 and up
 * for suggestions. The constructor builds every task first, then waits for the static init-done
 * signal before binding change events to task ids and starting the library media load. The
 * presenter also offers one-off streams for throttled hint dialogs, app-update info, tab red-dot
 * counts and the upgrade APK download.
 */
package lorriren.ui.main;

import android.app.Activity;
import android.content.Context;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;

import lorriren.App;
import lorriren.download.DownloadKit;
import lorriren.model.AppModel;
import lorriren.model.DeviceMediaModel;
import lorriren.model.FaceModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.TagModel;
import lorriren.model.UpdateModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NFeed;
import lorriren.model.api.response.NFeedResponse;
import lorriren.model.api.response.NFeedsResponse;
import lorriren.model.data.AppUpdateInfo;
import lorriren.model.data.Feed;
import lorriren.model.data.HintInfo;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaDir;
import lorriren.model.data.NewFeed;
import lorriren.model.data.Pagination;
import lorriren.model.data.Person;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.TagEntry;
import lorriren.presenters.LibPresenters;
import lorriren.presenters.Presenters;
import lorriren.ui.bean.RedDotSpirit;
import lorriren.ui.dialog.HintDialog;
import lorriren.ui.main.MainDataLoader.Task;
import lorriren.util.CommonUtils;
import lorriren.util.functor.TagAggregators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import solid.rx.IgnoreErrorSubscriber;
import solid.rx.ObservableUtils;
import solid.util.Lists;
import solid.util.TimeLogger;

public class MainPresenter {
    public static final int TASK_ID_LIB_MEDIA_LIST = 4096;
    public static final int TASK_ID_LIB_CLEAN_INFO = 4098;
    public static final int TASK_ID_LIB_TBD_MEDIA_DIR = 4099;

    public static final int TASK_ID_STREAM_ENTRY_LIST = 8192;
    public static final int TASK_ID_PENDING_STREAM_LIST = 8193;

    public static final int TASK_ID_SUGGEST_TAGS = 12288;
    public static final int TASK_ID_CLOUD_MEDIA = 12289;
    public static final int TASK_ID_PEOPLE_AND_CLUSTER = 12290;
    public static final int TASK_ID_SUGGEST_STREAM_LIST = 12291;

    /**
     * Each model is looked up by string key once, when the presenter is constructed, and the same
     * instance is held for the presenter's whole life.
     */
    final AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
    final UpdateModel updateModel = (UpdateModel) App.getInstance().getBean("update_model");
    final SessionModel sessionModel = (SessionModel) App.getInstance().getBean("session_model");
    final LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
    private final TagModel tagModel = (TagModel) App.getInstance().getBean("session_tag_model");
    final FaceModel faceModel = (FaceModel) App.getInstance().getBean("session_face_model");
    final Api api = (Api) App.getInstance().getBean("api");
    final StreamModel streamModel = (StreamModel) App.getInstance().getBean("session_stream_model");
    final DeviceMediaModel deviceMediaModel = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
    private final RedDotSpirit redDotSpirit = (RedDotSpirit) App.getInstance().getBean("reddot_spirit");

    final MainDataLoader loader = new MainDataLoader();

    private Task<List<Media>> libMediaListTask;
    private Task<SparseArray<List<TagEntry>>> suggestTagTask;
    private Task<List<Media>> cloudMediaTask;
    private Task<Pair<List<Person>, List<PeopleCluster>>> peopleAndClusterTask;
    private Task<Pair<LibPresenters.CleanInfo, List<LocalMedia>>> libCleanInfoTask;
    private Task<List<MediaDir>> tbdMediaDirTask;

    private Task<List<StreamEntry>> streamEntryTask;
    private Task<List<Feed>> pendingStreamListTask;
    private Task<Pair<List<NewFeed>, Pagination>> suggestStreamListTask;

    /**
     * Process-wide flag, read by doPostInit together with initDoneEvent; whoever finishes
     * initialization is expected to set it and emit on the subject.
     */
    public static boolean isInitDone = false;
    public static PublishSubject<Void> initDoneEvent = PublishSubject.create();

    public interface OnPostInitListener {
        void onPost();
    }

    public static Observable<Void> initDoneEvent() {
        return initDoneEvent.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the listener at once if init is already flagged done, otherwise on the next
     * initDoneEvent emission, then unsubscribes so it fires at most once. A PublishSubject does
     * not replay, so only emissions made after this subscription reach the listener; the
     * main-thread observeOn means the deferred call runs on the UI thread.
     */
    public static void doPostInit(final OnPostInitListener listener) {
        if (isInitDone) {
            listener.onPost();
        } else {
            initDoneEvent().subscribe(new IgnoreErrorSubscriber<Void>() {
                @Override public void onNext(Void value) {
                    listener.onPost();
                    unsubscribe();
                }
            });
        }
    }

    public MainPresenter(Activity activity) {
        // Tasks must exist before post-init code refers to their ids, so init comes first.
        init(activity);

        doPostInit(new OnPostInitListener() {
            @Override public void onPost() {
                // media list task
                loader.producer(TASK_ID_LIB_MEDIA_LIST, libModel.libChangeEvent().observeOn(AndroidSchedulers.mainThread()));
                loader.producer(TASK_ID_STREAM_ENTRY_LIST, streamModel.streamListChangeEvent().observeOn(AndroidSchedulers.mainThread()));
                loader.producer(TASK_ID_PEOPLE_AND_CLUSTER, faceModel.faceListChangeEvent().observeOn(AndroidSchedulers.mainThread()));
                // Only the library media list is started here; the other tasks are left for later
                // loader calls.
                MainPresenter.this.loader.runAll(Lists.newArrayList(TASK_ID_LIB_MEDIA_LIST));
            }
        });
    }

    public MainDataLoader getLoader() {
        return loader;
    }

    /**
     * Emits at most one hint per subscription, then completes. The subscribe body runs on the
     * subscribing thread, emission is delayed by one second, and the result is observed on the
     * main thread.
     */
    public Observable<HintInfo> loadHint() {
        return Observable.create(new Observable.OnSubscribe<HintInfo>() {
            // 规则: HintInfo的id不要相同, 否则可能会错
            @Override public void call(Subscriber<? super HintInfo> subscriber) {
                long now = System.currentTimeMillis();
                // 距离上次弹窗的间隔时间必须大于一天
                long time = sessionModel.getHintLastActionTime();
                // On first use the last action time is set to one day minus five minutes ago. The
                // check below then sees now - time = 1 day - 5 min, which is under a day, so
                // nothing shows now and the first hint becomes eligible about five minutes later.
                if (time == 0) {
                    time = now - DateUtils.DAY_IN_MILLIS + 5 * DateUtils.MINUTE_IN_MILLIS;
                    sessionModel.setHintLastActionTime(time);
                }
                // The early return also skips saving hint state at the end, so nothing is recorded
                // when the daily gap has not passed or a dialog is already open.
                if (now - time < DateUtils.DAY_IN_MILLIS || HintDialog.isShowing()) {
                    subscriber.onCompleted();
                    return;
                }

                Queue<HintInfo> infos = sessionModel.getHintInfo();
                if (infos == null) {
                    infos = new PriorityQueue<>();
                }

                HashMap<Long, Long> hintShowTimes = sessionModel.getHintState();
                if (hintShowTimes == null) {
                    hintShowTimes = new HashMap<>();
                }

                // The first hint that passes all three filters wins; the break stops after it, so
                // later hints wait for a later day.
                for (HintInfo info : infos) {
                    long count = 0;
                    long lastTime = 0;
                    if (hintShowTimes.containsKey(info.id)) {
                        long value = hintShowTimes.get(info.id);
                        // Each stored value packs the show count into the top 8 bits and the last
                        // show time in milliseconds into the low 56. For example, (3L << 56) | T
                        // gives back T from the mask and 3 from the shifted high bits; the
                        // unsigned shift keeps a count of 128 or more from coming back negative.
                        lastTime = value & (((long)1 << 56)-1);
                        count = (value & ~(((long)1 << 56)-1)) >>> 56; // unsigned right shift
                    }

                    // A hint never shown has lastTime 0, so it passes this check; one shown within
                    // the last seven days is skipped.
                    if (now - lastTime <= DateUtils.DAY_IN_MILLIS * 7) {
                        // 距离上次弹窗的时间必须大于七天, 否则不弹窗
                        continue;
                    }

                    // 显示的次数
                    if (info.maxShow != 0 && info.maxShow <= count) {
                        continue;
                    }

                    if (!HintDialog.isTypeAllow(info.type)) {
                        continue;
                    }

                    // The count is incremented and packed with the current time. The global last
                    // action time is also reset, which starts a new one-day gap before any hint
                    // can show again.
                    hintShowTimes.put(info.id, ((count+1) << 56) | now);
                    subscriber.onNext(info);
                    sessionModel.setHintLastActionTime(now);
                    break;
                }
                subscriber.onCompleted();

                // The updated map is saved after completion; it is written even when no hint was
                // chosen.
                sessionModel.setHintState(hintShowTimes);
            }
        }).delay(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The three red-dot streams return the shared RedDotSpirit's subjects directly, with no
     * scheduler change.
     */
    public Observable<Integer> streamRedPointEvent() {
        return redDotSpirit.streamsTabDotEvent;
    }

    public Observable<Integer> mineRedPointEvent() {
        return redDotSpirit.mineTabDotEvent;
    }

    public Observable<Integer> suggestionRedPointEvent() {
        return redDotSpirit.suggestionTabDotEvent;
    }

    /**
     * Reads update info on the loader scheduler and delivers it on the main thread.
     */
    public Observable<AppUpdateInfo> loadAppUpdateInfo() {
        return ObservableUtils.fromFunc(new Func0<AppUpdateInfo>() {
            @Override public AppUpdateInfo call() {
                return updateModel.getAppUpdateInfo();
            }
        }).subscribeOn(ObservableUtils.loadScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns true only for non-null info with a non-empty download link, and only while the
     * ShowUpdateDialog property is still set; markUpdateDialogShowed clears that property so later
     * calls return false.
     */
    public boolean needShowUpdateDialog(AppUpdateInfo info) {
        return info !=null
                && !TextUtils.isEmpty(info.appLink)
                && appModel.getBooleanProperty(AppModel.Property.ShowUpdateDialog);
    }

    public void markUpdateDialogShowed() {
        appModel.setBooleanProperty(AppModel.Property.ShowUpdateDialog, false);
    }

    /**
     * Expects non-null info with a usable appLink. The APK is saved under the external cache path,
     * using the file name taken from the link.
     */
    public void downloadUpgradeApk(AppUpdateInfo info) {
        DownloadKit kit = (DownloadKit) App.getInstance().getBean("download_kit");
        String path = CommonUtils.getExternalCachePath();
        String fileName = CommonUtils.extractFileName(info.appLink);
        kit.downloadApk(info.appLink, path, fileName);
    }

    /**
     * Subscribes to the update model's event on the io scheduler and delivers it on the main
     * thread.
     */
    public Observable<AppUpdateInfo> appUpdateEvent() {
        return updateModel.updateInfoEvent().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Releases all nine tasks built in init from the shared loader.
     */
    public void unregisterTask() {
        loader.unregister(suggestTagTask);
        loader.unregister(cloudMediaTask);
        loader.unregister(peopleAndClusterTask);
        loader.unregister(libMediaListTask);
        loader.unregister(libCleanInfoTask);
        loader.unregister(tbdMediaDirTask);
        loader.unregister(streamEntryTask);
        loader.unregister(pendingStreamListTask);
        loader.unregister(suggestStreamListTask);
    }

    private void init(Context context) {
        // setup libMediaListTask
        // a new builder
        libMediaListTask = loader.<List<Media>>newTask()
                .id(TASK_ID_LIB_MEDIA_LIST)
                .description("加载照片媒体库")
                .priority(10)
                .observable(LibPresenters.loadLibPublicMediaList(libModel))
                .build();

        // setup suggest tagEntries
        suggestTagTask = loader.<SparseArray<List<TagEntry>>>newTask()
                .id(TASK_ID_SUGGEST_TAGS)
                .description("加载标签(人物,事物,地点,分类)")
                .observable(tagModel.loadTagEntries().map(new Func1<List<TagEntry>, SparseArray<List<TagEntry>>>() {
                    @Override public SparseArray<List<TagEntry>> call(List<TagEntry> tagEntries) {
                        return TagAggregators.byCategory.call(tagEntries);
                    }
                }))
                .build();

        // setup cloud media
        cloudMediaTask = loader.<List<Media>>newTask()
                .id(TASK_ID_CLOUD_MEDIA)
                .description("加载远端媒体")
                .observable(Observable.create(new Observable.OnSubscribe<List<Media>>() {
                    @Override public void call(Subscriber<? super List<Media>> subscriber) {
                        // The query returns List<? extends Media>, which cannot be passed on as
                        // List<Media>, so it is copied into a new ArrayList<Media>.
                        List<? extends Media> medias = libModel.queryAllPublicMedia();
                        List<Media> media = new ArrayList<>(medias);
                        subscriber.onNext(media);
                        subscriber.onCompleted();
                    }
                }))
                .build();

        // setup people and cluster
        peopleAndClusterTask = loader.<Pair<List<Person>, List<PeopleCluster>>>newTask()
                .id(TASK_ID_PEOPLE_AND_CLUSTER)
                .description("加载人物和Cluster")
                .observable(faceModel.loadFaceList())
                .build();

        // setup clean info
        libCleanInfoTask = loader.<Pair<LibPresenters.CleanInfo, List<LocalMedia>>>newTask()
                .id(TASK_ID_LIB_CLEAN_INFO)
                .description("加载CleanInfo")
                .observable(LibPresenters.getCleanInfoDetail(libModel))
                .build();

        tbdMediaDirTask = loader.<List<MediaDir>>newTask()
                .id(TASK_ID_LIB_TBD_MEDIA_DIR)
                .description("")
                .observable(Observable.create(new Observable.OnSubscribe<List<MediaDir>>() {
                    @Override public void call(Subscriber<? super List<MediaDir>> subscriber) {
                        // Whatever loadTbdDirs returns is emitted unchanged, followed by
                        // completion.
                        subscriber.onNext(deviceMediaModel.loadTbdDirs());
                        subscriber.onCompleted();
                    }
                }))
                .build();

        // setup stream entry task
        streamEntryTask = loader.<List<StreamEntry>>newTask()
                .id(TASK_ID_STREAM_ENTRY_LIST)
                .description("加载相册")
                .observable(Observable.create(new Observable.OnSubscribe<List<StreamEntry>>() {
                    @Override public void call(Subscriber<? super List<StreamEntry>> subscriber) {
                        // TimeLogger brackets time the stream query and the per-stream feed
                        // lookups separately.
                        TimeLogger.begin("queryPublicStreamEntryList");
                        List<Stream> streams = streamModel.queryPublicStreamEntryList();
                        TimeLogger.end("queryPublicStreamEntryList");
                        List<StreamEntry> entries = new ArrayList<>();

                        // put newest feed into stream entry
                        TimeLogger.begin("queryNewestFeed");
                        // The uid is read once and reused for every stream's new-feed check.
                        long uid = appModel.getUid();
                        // Each stream costs one newest-feed query plus the new-feed and new-stream
                        // checks, so N streams mean N separate feed lookups.
                        for (Stream stream : streams) {
                            StreamEntry entry = new StreamEntry(stream, stream.coverMedias);
                            entry.feed = streamModel.queryNewestFeed(stream.id);
                            entry.newFeed = Presenters.isNewFeed(streamModel, uid, stream.id, entry.feed);
                            entry.newStream = streamModel.isStreamNew(stream.id);
                            entries.add(entry);
                        }
                        TimeLogger.end("queryNewestFeed");
                        subscriber.onNext(entries);
                        subscriber.onCompleted();
                    }
                }))
                .build();

        pendingStreamListTask = loader.<List<Feed>>newTask()
                .id(TASK_ID_PENDING_STREAM_LIST)
                .description("推荐相册")
                .observable(Observable.create(new Observable.OnSubscribe<List<Feed>>() {
                    @Override public void call(Subscriber<? super List<Feed>> subscriber) {
                        NFeedResponse response = api.getPendings();
                        List<Feed> feeds = new ArrayList<>();
                        // A null response or null data gives an empty list rather than an error,
                        // so subscribers always get a list.
                        if (response != null && response.data != null) {
                            for (NFeed feed : response.data) {
                                feeds.add(feed.toFeed());
                            }
                        }
                        subscriber.onNext(feeds);
                        subscriber.onCompleted();
                    }
                }))
                .build();

        suggestStreamListTask = loader.<Pair<List<NewFeed>, Pagination>>newTask()
                .id(TASK_ID_SUGGEST_STREAM_LIST)
                .description("")
                .observable(Observable.create(new Observable.OnSubscribe<Pair<List<NewFeed>, Pagination>>() {
                    @Override public void call(Subscriber<? super Pair<List<NewFeed>, Pagination>> subscriber) {
                        // Requests 20 feeds in one call.
                        NFeedsResponse response = api.getFeeds(20);
                        // When the response or its data is null, null is emitted instead of a
                        // pair, so subscribers must handle a null result.
                        Pair<List<NewFeed>, Pagination> result = null;
                        if (response != null && response.data != null) {
                            List<NewFeed> feedEntities = new ArrayList<>(response.data.size());
                            for (NFeedsResponse.NNewFeed nFeed : response.data) {
                                NewFeed feedEntity = new NewFeed();
                                // An introduction takes precedence over a suggestion, and a
                                // suggestion over a people suggestion. An item with none of the
                                // three is still added as an empty NewFeed, so the list size
                                // always matches response.data.
                                if (nFeed.introduction != null) {
                                    feedEntity.introduction = nFeed.introduction;
                                } else if (nFeed.suggestion != null) {
                                    feedEntity.suggestion = nFeed.suggestion.toFeed();
                                } else if (nFeed.suggestionPeople != null) {
                                    feedEntity.suggestion = nFeed.suggestionPeople.toFeed();
                                }
                                feedEntities.add(feedEntity);
                            }
                            // The converted feed list is paired with the response's pagination,
                            // converted alongside it.
                            result = Pair.create(feedEntities, response.pagination.toPagination());
                        }
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                }))
                .build();
    }
}
