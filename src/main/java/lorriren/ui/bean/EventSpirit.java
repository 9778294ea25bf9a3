/*
 * Wires app-wide reactions to lifecycle, activity, upload and media-store events, and keeps
 * server-driven settings, profile, hint and path info fresh. onCreate connects each event stream
 * to an action through eventConnector and registers MediaObserver on the image and video
 * collections; onDestroy undoes both. Most refresh methods run a blocking api call on a background
 * scheduler, write the result into a model, and subscribe with EmptySubscriber or
 * IgnoreErrorSubscriber, so the caller returns at once. MediaObserver reads URI_MATCHER, TAG and
 * syncManager from this class, which is why those stay package-visible.
 */
package lorriren.ui.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.activity.MainActivity;
import lorriren.activity.SecretMediaActivity;
import lorriren.activity.SecretStreamActivity;
import lorriren.activity.StreamActivity;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.MediaPathModel;
import lorriren.model.SessionModel;
import lorriren.model.StoryModel;
import lorriren.model.UpdateModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.api.request.EventOutput;
import lorriren.model.api.response.NAppUpdateInfo;
import lorriren.model.api.response.NJsonObjectString;
import lorriren.model.api.response.NPathInfoResponse;
import lorriren.model.api.response.NSettings;
import lorriren.model.api.response.NStoryTemplate;
import lorriren.model.api.response.NUriTemplate;
import lorriren.model.data.Event;
import lorriren.model.data.Journal;
import lorriren.model.data.Profile;
import lorriren.model.data.TriggerReason;
import lorriren.model.util.UriTemplate;
import lorriren.service.JournalManager;
import lorriren.service.SyncManager;
import lorriren.ui.EventConnector;
import lorriren.util.analytics.AnalyticKit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import solid.infrastructure.AbsBean;
import solid.infrastructure.ActivityEvent;
import solid.infrastructure.ActivityMonitor;
import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.rx.ObservableUtils;
import solid.util.L;
import solid.util.OsUtils;

public final class EventSpirit extends AbsBean {
    static final String TAG = EventSpirit.class.getSimpleName();
    /**
     * Package-visible so MediaObserver can classify change URIs; the codes 1 and 2 it tests for
     * are IMAGE_MEDIA and VIDEO_MEDIA below.
     */
    static final UriMatcher URI_MATCHER;

    private static final int IMAGE_MEDIA = 1;
    private static final int VIDEO_MEDIA = 2;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("media", "external/images/media/#", IMAGE_MEDIA);
        URI_MATCHER.addURI("media", "external/video/media/#", VIDEO_MEDIA);
    }

    final Context context;
    final Api api;
    private final ActivityMonitor activityMonitor;
    final AppModel appModel;
    final UpdateModel updateModel;
    final SessionModel sessionModel;
    final JournalManager journalManager;
    final UserModel userModel;
    final MediaPathModel pathModel;
    final SyncManager syncManager;
    private final LibModel libModel;
    /**
     * Collects the five subscriptions made in onCreate so onDestroy can drop them with one clear
     * call.
     */
    private EventConnector eventConnector = new EventConnector();

    /**
     * Bound to a main-looper Handler, so its onChange callbacks run on the main thread.
     */
    private ContentObserver mediaObserver = new MediaObserver(this, new Handler(Looper.getMainLooper()));

    public EventSpirit(Context context, ActivityMonitor activityMonitor,
                       Api api, AppModel appModel, UpdateModel updateModel,
                       SessionModel sessionModel, UserModel userModel, LibModel libModel,
                       JournalManager journalManager, MediaPathModel pathModel,
                       SyncManager syncManager) {
        this.context = context;
        this.activityMonitor = activityMonitor;
        this.api = api;
        this.appModel = appModel;
        this.updateModel = updateModel;
        this.sessionModel = sessionModel;
        this.libModel = libModel;
        this.userModel = userModel;
        this.journalManager = journalManager;
        this.pathModel = pathModel;
        this.syncManager = syncManager;
    }

    @Override
    public void onCreate() {
        // The first two connections pass app and activity events straight to handlers; the next
        // two use filtered views of the same activity stream, so one activity creation can reach
        // both provideActivityEvent and an enter action.
        this.eventConnector.connect(activityMonitor.appEvent(), provideAppUiEvent());
        this.eventConnector.connect(activityMonitor.activityEvent(), provideActivityEvent());
        this.eventConnector.connect(enterMainActivityEvent(), provideEnterMainActivityAction());
        this.eventConnector.connect(enterStreamActivityEvent(), provideEnterStreamActivityAction());
        // The upload stream is the only one given an explicit error handler here, and that handler
        // only prints the stack trace.
        this.eventConnector.connect(syncManager.uploadCompleteEvent, provideUploadCompleteAction(), new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        ContentResolver cr = context.getContentResolver();

        // notifyForDescendants is true so item URIs such as .../images/media/42 reach
        // MediaObserver, not just the collection URI.
        cr.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        cr.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
    }

    @Override
    public void onDestroy() {
        this.eventConnector.clear();
        // One unregister call detaches the observer from both URIs it was registered for.
        context.getContentResolver().unregisterContentObserver(mediaObserver);
    }

    /**
     * Fetches the profile on a background scheduler and stores it in both appModel and userModel;
     * with no observeOn, both writes happen on that background thread.
     */
    public void refreshProfile() {
        ObservableUtils.fromAction(new Action0() {
            @Override
            public void call() {
                Profile profile = api.getProfile().data.toProfile();
                appModel.setProfile(profile);
                userModel.saveUserSync(profile);
            }
        }).subscribeOn(ObservableUtils.backgroundScheduler()).subscribe(new EmptySubscriber());
    }

    final void refreshStoryTemplate() {
        // The story model is looked up by name and may be absent, in which case nothing is
        // refreshed; the template is saved on whatever thread getTemplateList emits on.
        final StoryModel model = (StoryModel) App.getInstance().optBean("session_story_model");
        if (model != null) {
            model.getTemplateList().subscribe(new IgnoreErrorSubscriber<NStoryTemplate>() {
                @Override
                public void onNext(NStoryTemplate nStoryTemplate) {
                    model.saveStoryTemplate(context, nStoryTemplate);
                }
            });
        }
    }

    /**
     * Dispatches app-level codes from activityMonitor.appEvent(); the journal tags logged show
     * which situation each code handles, and codes outside 1 to 4 fall through and are ignored.
     */
    private Action1<? super Integer> provideAppUiEvent() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer event) {
                switch (event) {
                    case 1:
                        // Opening the app refreshes path info before it logs app/open.
                        refreshPathInfo();
                        journalManager.log(Journal.fromInfo("app/open"));
                        AnalyticKit.appEnter();
                        break;
                    case 2:
                        // Exit records the journal entry and the analytics exit, then flushes
                        // analytics right away.
                        journalManager.log(Journal.fromInfo("app/exit"));
                        AnalyticKit.appExit();
                        AnalyticKit.flush();
                        break;
                    case 3:
                        // Coming to the foreground reloads settings, profile, story templates and
                        // hint, and flags both cloud and local media as possibly changed so
                        // syncManager checks them again.
                        journalManager.log(Journal.fromInfo("app/fg"));
                        refreshSystemSettings();
                        refreshProfile();
                        refreshStoryTemplate();
                        syncManager.setCloudMayChanged(TriggerReason.APP_BROUGHT_TO_FOREGROUND);
                        syncManager.setCheckLocal(TriggerReason.APP_BROUGHT_TO_FOREGROUND);
                        refreshHint();
                        break;
                    case 4:
                        // Going to the background sends queued journal entries at once and, if a
                        // session model exists, clears its password-unlocked flag.
                        journalManager.log(Journal.fromInfo("app/bg"));
                        journalManager.reportNow();
                        SessionModel model = (SessionModel) App.getInstance().optBean("session_model");
                        if (model != null) {
                            model.setPasswordUnlocked(false);
                        }
                        // refreshSystemSettings writes this property again from the server reply
                        // on the next foreground event.
                        appModel.setBooleanProperty(AppModel.Property.EnableAppSee, false);
                        break;
                }
            }
        };
    }

    private Action1<? super ActivityEvent> provideActivityEvent() {
        return new Action1<ActivityEvent>() {
            @Override
            public void call(ActivityEvent event) {
                // Secret state is set from the creation of SecretMediaActivity or
                // SecretStreamActivity until one of them is destroyed; other activities and other
                // lifecycle events leave it alone.
                if (event.activity instanceof SecretMediaActivity || event.activity instanceof SecretStreamActivity) {
                    if (event.isCreate()) {
                        sessionModel.markSecretState(true);
                    } else if (event.isDestroy()) {
                        sessionModel.markSecretState(false);
                    }
                }
            }
        };
    }

    /**
     * Emits only creation events of MainActivity; onCreate pairs it with
     * provideEnterMainActivityAction.
     */
    private Observable<ActivityEvent> enterMainActivityEvent() {
        return activityMonitor.activityEvent()
                .filter(new Func1<ActivityEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityEvent event) {
                        return event.activity instanceof MainActivity && event.isCreate();
                    }
                });
    }

    /**
     * Emits only creation events of StreamActivity; onCreate pairs it with
     * provideEnterStreamActivityAction.
     */
    private Observable<ActivityEvent> enterStreamActivityEvent() {
        return activityMonitor.activityEvent()
                .filter(new Func1<ActivityEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityEvent event) {
                        return event.activity instanceof StreamActivity && event.isCreate();
                    }
                });
    }

    private Action1<? super ActivityEvent> provideEnterMainActivityAction() {
        return new Action1<ActivityEvent>() {
            @Override
            public void call(ActivityEvent activityEvent) {
                // Each new MainActivity clears and reloads the hint, purges expired recycler media
                // and reloads all users.
                refreshHint();
                deleteExpiredRecyclerMedia();
                loadAllUsers();
            }
        };
    }

    private Action1<? super ActivityEvent> provideEnterStreamActivityAction() {
        return new Action1<ActivityEvent>() {
            @Override
            public void call(ActivityEvent event) {
                // A missing stream_id extra gives the default 0, which counts as no stream, so
                // nothing is marked dirty; the log line still prints in that case.
                long streamId = event.activity.getIntent().getLongExtra("stream_id", 0L);
                if (L.enable()) {
                    L.i(TAG, "make stream " + streamId + " dirty on enter stream screen");
                }
                if (streamId != 0L) {
                    syncManager.setStreamChanged(streamId, TriggerReason.PAGE_ENTER_STREAM);
                }
            }
        };
    }

    private Action1<Event> provideUploadCompleteAction() {
        return new Action1<Event>() {
            @Override
            public void call(Event event) {
                // Each completed upload event is forwarded to the server as JSON; the call runs on
                // whatever thread uploadCompleteEvent emits on, and its result is not used.
                api.uploadEvent(new EventOutput(event.toJSONObject()));
            }
        };
    }

    /**
     * Sends device capabilities to the server off the main thread, then applies the returned
     * settings on the main thread.
     */
    final void refreshSystemSettings() {
        ObservableUtils.fromFunc(new Func0<NSettings>() {
            @Override
            public NSettings call() {
                // Core count, total and available memory and screen resolution are read inside the
                // background function, so these OS queries also stay off the main thread.
                int cpuCount = OsUtils.getNumberOfCores();
                long totalMemory = OsUtils.getTotalMemory();
                long availMemory = OsUtils.getAvailMemory(App.getInstance());
                String reso = OsUtils.getResolution(App.getInstance());
                return api.getSettings(cpuCount, totalMemory, availMemory, reso).data;
            }
        }).subscribeOn(ObservableUtils.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<NSettings>() {
                    @Override
                    public void onNext(NSettings nSettings) {
                        // A URI template is replaced only when the server sends a non-empty
                        // string, so a missing field keeps the stored template; the whole block is
                        // skipped if uriTemplate is null.
                        if (nSettings.uriTemplate != null) {
                            NUriTemplate nUriTemplate = nSettings.uriTemplate;
                            if (!TextUtils.isEmpty(nUriTemplate.avatar)) {
                                appModel.setUriTemplate(AppModel.Property.TemplateAvatarUri, new UriTemplate(nUriTemplate.avatar));
                            }
                            if (!TextUtils.isEmpty(nUriTemplate.origin)) {
                                appModel.setUriTemplate(AppModel.Property.TemplateMediaOriginal, new UriTemplate(nUriTemplate.origin));
                            }
                            if (!TextUtils.isEmpty(nUriTemplate.p360)) {
                                appModel.setUriTemplate(AppModel.Property.TemplateMediaP360, new UriTemplate(nUriTemplate.p360));
                            }
                            if (!TextUtils.isEmpty(nUriTemplate.s240)) {
                                appModel.setUriTemplate(AppModel.Property.TemplateMediaS240, new UriTemplate(nUriTemplate.s240));
                            }
                            if (!TextUtils.isEmpty(nUriTemplate.p1080)) {
                                appModel.setUriTemplate(AppModel.Property.TemplateMediaP1080, new UriTemplate(nUriTemplate.p1080));
                            }
                            if (!TextUtils.isEmpty(nUriTemplate.video)) {
                                appModel.setUriTemplate(AppModel.Property.TemplateVideoUrl, new UriTemplate(nUriTemplate.video));
                            }
                        }
                        // Unlike the templates, these values are written on every reply with no
                        // empty or null check.
                        appModel.setBooleanProperty(AppModel.Property.WeixinSupportImageHack, nSettings.weixinShare);
                        appModel.setStringProperty(AppModel.Property.SettingFeedbackInfo, nSettings.feedbackInfo);
                        appModel.setBooleanProperty(AppModel.Property.EnableAppSee, nSettings.enableAppsee);
                        appModel.setFilterConfig(nSettings.filters);
                        AccountManager.getInstance().setRelations(nSettings.relations);
                        AnalyticKit.enableAppseeStatistic(nSettings.enableAppsee);

                        // Update info is stored only when present; an absent entry leaves the
                        // earlier update info untouched.
                        NAppUpdateInfo appUpdateInfo = nSettings.appUpdateInfo;
                        if (appUpdateInfo != null) {
                            updateModel.setAppUpdateInfo(appUpdateInfo.toAppUpdateInfo());
                        }
                    }
                });
    }

    /**
     * Runs on Schedulers.io rather than the shared background scheduler; a null response or null
     * data only logs an error and keeps the stored path info.
     */
    final void refreshPathInfo() {
        ObservableUtils.fromAction(new Action0() {
            @Override
            public void call() {
                NPathInfoResponse response = api.getPathInfo();
                if (response == null || response.data == null) {
                    L.e(TAG, "path info is invalid");
                } else {
                    pathModel.savePathInfo(response);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptySubscriber());
    }

    final void refreshHint() {
        // Clearing first removes the old hint at once, even if the request then fails; on success
        // the new string replaces the empty one from the background thread.
        sessionModel.setHintInfo("");
        ObservableUtils.fromAction(new Action0() {
            @Override
            public void call() {
                NJsonObjectString jsonObjectString = api.getHint().data;
                sessionModel.setHintInfo(jsonObjectString.str);
            }
        }).subscribeOn(ObservableUtils.backgroundScheduler())
                .subscribe(new EmptySubscriber());
    }

    final void loadAllUsers() {
        // Subscribed only to start the load; the emitted values are discarded here.
        userModel.loadAllUser().subscribe(new EmptySubscriber());
    }

    final void deleteExpiredRecyclerMedia() {
        // Runs on the thread that delivered the MainActivity creation event, since nothing here
        // moves it to another scheduler.
        libModel.deleteExpiredRecyclerMedia();
    }
}
