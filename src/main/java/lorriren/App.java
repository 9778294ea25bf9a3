package lorriren;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lorriren.download.DownloadKit;
import lorriren.model.AppModel;
import lorriren.model.BuildConfig;
import lorriren.model.MediaDetailModel;
import lorriren.model.DeviceMediaModel;
import lorriren.model.FaceModel;
import lorriren.model.GuestLibModel;
import lorriren.model.LibModel;
import lorriren.model.LibraryModel;
import lorriren.model.SessionModel2;
import lorriren.model.MediaPathModel;
import lorriren.model.RecommendModel;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.TagModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.data.Journal;
import lorriren.model.db.app.AppDb;
import lorriren.model.db.session.SessionDb;
import lorriren.model.internal.dao.LibDao;
import lorriren.model.internal.dao.StreamDao;
import lorriren.model.api.ApiClient;
import lorriren.service.JournalManager;
import lorriren.service.SyncManager;
import lorriren.service.internal.sync.CVThumbGenerator;
import lorriren.ui.converter.FeedFormatter;
import org.json.JSONArray;
import org.json.JSONObject;
import solid.infrastructure.ActivityMonitor;
import solid.infrastructure.NetworkMonitor;

/**
 * The older code's view of the running application: the program's application class extends this one, and
 * {@link #getInstance()} is that application. The shared objects that {@link #getBean} hands out are those
 * of {@link ServiceLocator}, registered here where the program starts.
 */
public class App extends Application {
    private static App instance;

    public final long appStartTime = System.currentTimeMillis();
    public final long launchTime = appStartTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OkHttpClient mediaImageHttpClient;
    private SessionDb sessionDb;
    private LibDao libDao;
    private long sessionUid;
    private SessionDb guestDb;
    private boolean sessionEvents;

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static App a() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static String getResString(int resId) {
        return instance.getString(resId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app.monitor.AppContextHolder.context = this;
        support.app.global.AppContextHolder.INSTANCE.setAppContext(this);
        registerBeans();
        ServiceLocator2.init(this);
    }

    /**
     * The program's start: from now on a signed-in user's session watches the app's events (the event
     * bean), and so does the session of each later login; no one's session doesn't.
     */
    public void startSessionEvents() {
        sessionEvents = true;
        if (((AppModel) getBean(BeanKeys.BEAN_APP_MODEL)).hasLoggedIn()) {
            getBean(BeanKeys.BEAN_SESSION_EVENT_SPIRIT);
        }
    }

    /** The beans of the whole program; each is made on its first request. */
    protected void registerBeans() {
        ServiceLocator beans = ServiceLocator.getInstance();
        beans.register(BeanKeys.BEAN_SHARE_BUCKET, ShareBucket::new);
        // Each user's settings stand in a store of their own, opened for the user signed in when first asked for.
        Callable<SessionModel> session = () -> new SessionModel2(this, (AppModel) getBean(BeanKeys.BEAN_APP_MODEL),
                ((AppModel) getBean(BeanKeys.BEAN_APP_MODEL)).getUid(), BuildConfig.APP_STATE_VERSION);
        beans.register(BeanKeys.BEAN_SESSION_MODEL, session);
        registerSessionBeans(beans);
        beans.register(BeanKeys.BEAN_APP_MODEL, () -> {
            AppModel appModel = new AppModel(this, BuildConfig.APP_STATE_VERSION);
            // A login or logout closes the session in use; the next request opens the new user's.
            appModel.accessTokenEvent().subscribe(token -> {
                SessionModel closed = beans.getIfPresent(BeanKeys.BEAN_SESSION_MODEL);
                if (closed != null) {
                    closed.onDestroy();
                }
                SyncManager sync = beans.getIfPresent(BeanKeys.BEAN_SESSION_SYNC_SPIRIT);
                if (sync != null) {
                    sync.onDestroy();
                }
                lorriren.ui.bean.EventSpirit events = beans.getIfPresent(BeanKeys.BEAN_SESSION_EVENT_SPIRIT);
                if (events != null) {
                    events.onDestroy();
                }
                beans.register(BeanKeys.BEAN_SESSION_MODEL, session);
                registerSessionBeans(beans);
                if (sessionEvents) {
                    startSessionEvents();
                }
            });
            return appModel;
        });
        beans.register(BeanKeys.BEAN_NETWORK_MONITOR, () -> new NetworkMonitor(this));
        // Made now: it counts the activities from the first one on.
        beans.put(BeanKeys.BEAN_ACTIVITY_MONITOR, new ActivityMonitor(this));
        beans.register(BeanKeys.BEAN_TRACE_KIT, () -> new TraceKit(BuildConfig.DEBUG));
        beans.register("glcontext", lorriren.ui.bean.GLContext::new);
        beans.register("preview_thread_pool_spirit", lorriren.ui.bean.PreviewThreadPoolHolder::new);
        beans.register("update_model", () -> new lorriren.model.UpdateModel(this));
        beans.register("promotion_model", () -> new lorriren.ui.bean.PromotionModel(this));
        // Journals of sync and download errors, sent to the server in batches.
        beans.register(BeanKeys.BEAN_JOURNAL_MODEL, () -> {
            JournalManager journalManager = new JournalManager((Api) getBean(BeanKeys.BEAN_API), (startTime, journals) -> {
                JSONArray list = new JSONArray();
                for (Journal journal : journals) {
                    list.put(new JSONObject().put("type", journal.type).put("message", journal.message)
                            .put("time", journal.time));
                }
                return new JSONObject().put("start_time", startTime).put("journals", list);
            });
            journalManager.onCreate();
            return journalManager;
        });
        beans.register(BeanKeys.BEAN_DOWNLOAD_KIT, () -> {
            DownloadKit downloadKit = new DownloadKit(this, provideMediaImageHttpClient());
            downloadKit.onCreate();
            return downloadKit;
        });
        beans.register(BeanKeys.BEAN_SCHEMA_KIT, () -> {
            lorriren.util.schema.SchemaKit schemaKit = new lorriren.util.schema.SchemaKit();
            schemaKit.onCreate();
            return schemaKit;
        });
        beans.register(BeanKeys.BEAN_NOTIFY_SPIRIT, () -> {
            lorriren.ui.bean.NotifySpirit notifySpirit = new lorriren.ui.bean.NotifySpirit(this,
                    (ActivityMonitor) getBean(BeanKeys.BEAN_ACTIVITY_MONITOR), (MediaPathModel) getBean(BeanKeys.BEAN_MEDIA_PATH_MODEL),
                    (lorriren.util.schema.SchemaKit) getBean(BeanKeys.BEAN_SCHEMA_KIT), (JournalManager) getBean(BeanKeys.BEAN_JOURNAL_MODEL));
            notifySpirit.onCreate();
            return notifySpirit;
        });
        // The push channels' handler: it keeps this device's push id for the server and shows each message as an alert.
        beans.register(BeanKeys.BEAN_PUSH_SPIRIT, () -> {
            lorriren.service.PushManager pushManager = new lorriren.service.PushManager(this, (AppModel) getBean(BeanKeys.BEAN_APP_MODEL),
                    (ActivityMonitor) getBean(BeanKeys.BEAN_ACTIVITY_MONITOR), (Api) getBean(BeanKeys.BEAN_API));
            pushManager.setPushDataHandler(payload -> {
                try {
                    ((lorriren.ui.bean.NotifySpirit) getBean(BeanKeys.BEAN_NOTIFY_SPIRIT)).showAlertNotification(this, new JSONObject(payload));
                } catch (org.json.JSONException e) {
                    Log.w("App", "push message is not JSON: " + payload, e);
                }
            });
            pushManager.onCreate();
            return pushManager;
        });
        beans.register("splash_media_model", lorriren.ui.bean.SplashMediaModel::new);
        beans.register("contact_model", () -> new lorriren.model.DeviceContactModel(this));
        // The server API of the older screens, at the address ServerConfig gives (a testing server from the settings first).
        beans.register(BeanKeys.BEAN_API, () -> {
            ServerConfig.apply();
            return new ApiClient(ServerConfig.API, ServerConfig.MEDIA, null, null);
        });
    }

    /**
     * The models of the signed-in user's library, over that user's session database; registering them
     * again after a login or logout drops the models made for the previous user.
     */
    private void registerSessionBeans(ServiceLocator beans) {
        beans.register(BeanKeys.BEAN_MEDIA_PATH_MODEL, () -> new MediaPathModel(this));
        beans.register(BeanKeys.BEAN_SESSION_LIB_MODEL, () -> new LibraryModel(libDao()));
        beans.register(BeanKeys.BEAN_SESSION_TAG_MODEL, () -> new TagModel(libDao(), (Api) getBean(BeanKeys.BEAN_API)));
        beans.register(BeanKeys.BEAN_SESSION_DEVICE_MEDIA_MODEL, () -> new DeviceMediaModel(this, sessionDb()));
        beans.register(BeanKeys.BEAN_SESSION_USER_MODEL, () -> new UserModel((Api) getBean(BeanKeys.BEAN_API), sessionDb()));
        beans.register(BeanKeys.BEAN_SESSION_FACE_MODEL, () -> new FaceModel((Api) getBean(BeanKeys.BEAN_API)));
        beans.register(BeanKeys.BEAN_SESSION_MEDIA_CARD_MANAGER, MediaCardManager::new);
        beans.register(BeanKeys.BEAN_SESSION_REDDOT_SPIRIT, lorriren.ui.bean.RedDotSpirit::new);
        beans.register("session_media_detail_model", () -> new MediaDetailModel(new AppDb(this, BuildConfig.APP_DB_VERSION),
                libDao(), (Api) getBean(BeanKeys.BEAN_API)));
        beans.register("media_slimer", () -> new lorriren.presentation.slim.MediaSlimer((LibModel) getBean(BeanKeys.BEAN_SESSION_LIB_MODEL),
                (DeviceMediaModel) getBean(BeanKeys.BEAN_SESSION_DEVICE_MEDIA_MODEL), (SessionModel) getBean(BeanKeys.BEAN_SESSION_MODEL)));
        beans.register("session_consistence_model", () -> new lorriren.model.ConsistencyModel((LibModel) getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)));
        beans.register(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL, () -> new RecommendModel((Api) getBean(BeanKeys.BEAN_API)));
        beans.register(BeanKeys.BEAN_SESSION_STREAM_MODEL, () -> {
            AppModel appModel = (AppModel) getBean(BeanKeys.BEAN_APP_MODEL);
            StreamDao streamDao = new StreamDao((SessionModel) getBean(BeanKeys.BEAN_SESSION_MODEL),
                    (UserModel) getBean(BeanKeys.BEAN_SESSION_USER_MODEL), sessionDb(), appModel.getUid());
            return new StreamModel(appModel, (LibModel) getBean(BeanKeys.BEAN_SESSION_LIB_MODEL),
                    (Api) getBean(BeanKeys.BEAN_API), streamDao);
        });
        beans.register("session_async_kit", () -> new lorriren.ui.bean.AsyncKit(((AppModel) getBean(BeanKeys.BEAN_APP_MODEL)).getUid(),
                (Api) getBean(BeanKeys.BEAN_API), (LibModel) getBean(BeanKeys.BEAN_SESSION_LIB_MODEL),
                (StreamModel) getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL), (NetworkMonitor) getBean(BeanKeys.BEAN_NETWORK_MONITOR),
                (SyncManager) getBean(BeanKeys.BEAN_SESSION_SYNC_SPIRIT)));
        beans.register(BeanKeys.BEAN_SESSION_STORY_MODEL, () -> {
            ApiClient apiClient = (ApiClient) getBean(BeanKeys.BEAN_API);
            return new lorriren.model.StoryModel(this, apiClient.getStoryApi(), apiClient.getStaticApi());
        });
        beans.register("session_search_model", () -> new lorriren.model.SearchModel((SessionModel) getBean(BeanKeys.BEAN_SESSION_MODEL),
                (Api) getBean(BeanKeys.BEAN_API)));
        // The sync of the library with the cloud; it starts when first asked for.
        beans.register(BeanKeys.BEAN_SESSION_SYNC_SPIRIT, () -> {
            SyncManager syncManager = new SyncManager(new FeedFormatter(this), new CVThumbGenerator(this),
                    (SessionModel) getBean(BeanKeys.BEAN_SESSION_MODEL), (LibModel) getBean(BeanKeys.BEAN_SESSION_LIB_MODEL),
                    (StreamModel) getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL), (UserModel) getBean(BeanKeys.BEAN_SESSION_USER_MODEL),
                    (Api) getBean(BeanKeys.BEAN_API), (DeviceMediaModel) getBean(BeanKeys.BEAN_SESSION_DEVICE_MEDIA_MODEL),
                    (MediaPathModel) getBean(BeanKeys.BEAN_MEDIA_PATH_MODEL), (NetworkMonitor) getBean(BeanKeys.BEAN_NETWORK_MONITOR),
                    (JournalManager) getBean(BeanKeys.BEAN_JOURNAL_MODEL));
            syncManager.onCreate();
            return syncManager;
        });
        // The app's and the screens' events of the session: on each return to the foreground it fetches the
        // server's settings, the profile and the story template, and marks the library for a sync.
        beans.register(BeanKeys.BEAN_SESSION_EVENT_SPIRIT, () -> {
            lorriren.ui.bean.EventSpirit eventSpirit = new lorriren.ui.bean.EventSpirit(this,
                    (ActivityMonitor) getBean(BeanKeys.BEAN_ACTIVITY_MONITOR), (Api) getBean(BeanKeys.BEAN_API),
                    (AppModel) getBean(BeanKeys.BEAN_APP_MODEL), (lorriren.model.UpdateModel) getBean("update_model"),
                    (SessionModel) getBean(BeanKeys.BEAN_SESSION_MODEL), (UserModel) getBean(BeanKeys.BEAN_SESSION_USER_MODEL),
                    (LibModel) getBean(BeanKeys.BEAN_SESSION_LIB_MODEL), (JournalManager) getBean(BeanKeys.BEAN_JOURNAL_MODEL),
                    (MediaPathModel) getBean(BeanKeys.BEAN_MEDIA_PATH_MODEL), (SyncManager) getBean(BeanKeys.BEAN_SESSION_SYNC_SPIRIT));
            eventSpirit.onCreate();
            return eventSpirit;
        });
    }

    /**
     * The models of the guest's library, for who uses the app signed in as no one: the device's media
     * imported into the database of uid 0, the uid of no user.
     */
    public synchronized void initGuestModels() {
        if (guestDb == null) {
            guestDb = new SessionDb(this, BuildConfig.SESSION_DB_VERSION, 0);
        }
        LibDao guestLibDao = new LibDao(guestDb);
        ServiceLocator beans = ServiceLocator.getInstance();
        beans.register("guest_lib_model", () -> new GuestLibModel(guestLibDao));
        beans.register("guest_tag_model", () -> new TagModel(guestLibDao, (Api) getBean(BeanKeys.BEAN_API)));
        beans.register("guest_device_media_model", () -> new DeviceMediaModel(this, guestDb));
        beans.register("guest_model", () -> new lorriren.model.guest.GuestModel(((ApiClient) getBean(BeanKeys.BEAN_API)).getStoryApi()));
    }

    /** The signed-in user's library; a login or logout opens the new user's database. */
    private synchronized LibDao libDao() {
        long uid = ((AppModel) getBean(BeanKeys.BEAN_APP_MODEL)).getUid();
        if (libDao == null || sessionUid != uid) {
            if (sessionDb != null) {
                sessionDb.close();
            }
            sessionDb = new SessionDb(this, BuildConfig.SESSION_DB_VERSION, uid);
            libDao = new LibDao(sessionDb);
            sessionUid = uid;
        }
        return libDao;
    }

    private synchronized SessionDb sessionDb() {
        libDao();
        return sessionDb;
    }

    /** Signs in through the app model: how the user signed in, the session's token and the profile. */
    public void login(int loginMethod, String accessToken, lorriren.model.data.Profile profile) {
        ((AppModel) getBean(BeanKeys.BEAN_APP_MODEL)).login(loginMethod, accessToken, profile);
    }

    /**
     * Asks the server for the signed-in user's profile again (a new VIP state after a payment) and
     * keeps it in the app model; the call runs off the main thread, a failure keeps the old one.
     */
    public void refreshUserInfo() {
        rx.Observable.fromCallable(() -> AccountManager.api().getProfile().data.toProfile())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(profile -> AccountManager.getAppModel().setProfile(profile),
                        error -> Log.w("App", "profile refresh failed", error));
    }

    /** The bean under this name, typed as the caller assigns it. */
    @SuppressWarnings("unchecked")
    public <T> T getBean(String key) {
        return (T) ServiceLocator.getInstance().get(key);
    }

    /** The bean if one is registered under this name, else null. */
    @SuppressWarnings("unchecked")
    public <T> T optBean(String key) {
        return (T) ServiceLocator.getInstance().find(key);
    }

    /** Signs the user out; the token event then closes the signed-in user's session and its models. */
    public void logout() {
        ((AppModel) getBean(BeanKeys.BEAN_APP_MODEL)).logout();
    }

    public void addAppBean(String key, Object bean) {
        ServiceLocator.getInstance().put(key, bean);
    }

    public Handler getHandler() {
        return handler;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /** The client that fetches media images, made once. */
    public synchronized OkHttpClient provideMediaImageHttpClient() {
        if (mediaImageHttpClient == null) {
            mediaImageHttpClient = new OkHttpClient();
            mediaImageHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
            mediaImageHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        }
        return mediaImageHttpClient;
    }

    /** A start-up trace mark: the message with the time since the application was made. */
    public void trace(String message) {
        Log.i("Trace", message + " +" + (System.currentTimeMillis() - appStartTime) + "ms");
    }

    public void startTrace(String message) {
        trace(message);
    }

    public void log(String message) {
        trace(message);
    }


    // photos tab: the notifications pinned over the tabs' lists, loaded from the server and kept
    // in the app model, and marking one read.
    public rx.Observable<lorriren.model.api.response.NNotificationResponse> loadNotifications() {
        return rx.Observable.fromCallable(() -> ((Api) getBean(BeanKeys.BEAN_API)).getPinnedNotifications())
                .doOnNext(response -> ((AppModel) getBean(BeanKeys.BEAN_APP_MODEL)).setNotifications(response.data))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public rx.Observable<lorriren.model.api.response.NResponse> markNotificationRead(long id) {
        return rx.Observable.fromCallable(() -> ((Api) getBean(BeanKeys.BEAN_API)).markNotificationRead(id))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }
}
