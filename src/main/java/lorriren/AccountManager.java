package lorriren;

import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NProfileTokenResponse;
import rx.Observable;

import com.google.gson.Gson;

import java.util.ArrayList;

import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.MediaModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NSearchPlaceholder;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;
import lorriren.service.ErrorLogService;
import solid.infrastructure.ActivityMonitor;
import solid.infrastructure.NetworkMonitor;

/**
 * The signed-in account as the older screens see it: login state and the current user come from the
 * application's {@link AppModel}, the per-user settings from the session model bean. It keeps no state of
 * its own, so a login or logout through {@link AppModel} shows here at once.
 */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private static final Session SESSION = new Session();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public static AppModel getAppModel() {
        return (AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
    }

    /** The server API of the older screens. */
    public static Api api() {
        return (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
    }

    /** As {@link #api()}: the name the pay and VIP screens call it by. */
    public static Api getApi() {
        return api();
    }

    public static FeedbackApi getFeedbackApi() {
        return api();
    }

    public static AppPreferences getPreferences() {
        return AppPreferences.getInstance();
    }

    public void setBoolean(AppModel.ConfigKeys key, boolean value) {
        getAppModel().putBoolean(key, value);
    }

    public boolean getBoolean(AppModel.ConfigKeys key) {
        return getAppModel().getBoolean(key);
    }

    public int getInt(AppModel.ConfigKeys key) {
        return getAppModel().getInt(key);
    }

    /** Whether the number has an account and which sign-ins it has. */
    public Observable<NMobileCheckResponse> checkMobile(String mobile, String countryCode) {
        return AuthApi.request(() -> ResponseUnwrapper.unwrap(api().checkMobile(mobile, countryCode)));
    }

    /** Signs in the social account that skips binding a number, with the token its sign-in left. */
    public Observable<NProfileTokenResponse> skipMobileBinding(String token, String countryCode, String mobile) {
        return AuthApi.request(() -> ResponseUnwrapper.unwrap(api().skipBindMobile(token)));
    }

    /** Signs in the QQ account that skips binding a number, with QQ's token. */
    public Observable<NProfileTokenResponse> loginWithQQ(String openId, String accessToken, long expiresIn) {
        return skipMobileBinding(accessToken, null, null);
    }

    /** What the signed-in session keeps in memory between its screens. */
    public static Session getSession() {
        return SESSION;
    }

    /** The settings of the signed-in user. */
    public static SessionModel getSessionModel() {
        return (SessionModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_MODEL);
    }

    /** The signed-in user's library. */
    public static MediaModel getMediaModel() {
        return (MediaModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
    }

    public static MediaModel mediaModel() {
        return getMediaModel();
    }

    /** The signed-in user's library, where a media key is looked up. */
    public static LibraryModel mediaSource() {
        return (LibraryModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
    }

    /** Whether the device is online. */
    public static NetworkMonitor networkState() {
        return (NetworkMonitor) App.getInstance().getBean(BeanKeys.BEAN_NETWORK_MONITOR);
    }

    /** Runs a schema action, such as the search placeholder's. */
    public static ActionDispatcher getActionDispatcher() {
        return new ActionDispatcher();
    }

    /** Where errors are reported: the journal bean. */
    public static ErrorLogService getErrorLogService() {
        return (ErrorLogService) App.getInstance().getBean(BeanKeys.BEAN_JOURNAL_MODEL);
    }

    /** Sets the number's password with the code sent to it, asking again up to retryCount times. */
    public rx.Observable<lorriren.model.api.response.NResponse> createResetPasswordRequest(String countryCode,
            String phone, String code, String digestedPassword, int retryCount) {
        return rx.Observable.fromCallable(() -> ResponseUnwrapper.unwrap(api().resetPassword(countryCode + phone, code, digestedPassword)))
                .retry(retryCount);
    }

    public boolean isLoggedIn() {
        return getAppModel().hasLoggedIn();
    }

    /** The routes of the app's links, those of the schema kit. */
    public static UrlRoute getUrlRoute() {
        return new UrlRoute((lorriren.util.schema.SchemaKit) App.getInstance().getBean(BeanKeys.BEAN_SCHEMA_KIT));
    }

    /** 1 while a user is signed in, 0 otherwise. */
    public int getLoginState() {
        return isLoggedIn() ? 1 : 0;
    }

    /** The signed-in user's id; -1 when no one is signed in. */
    public long getUserId() {
        return getAppModel().getUid();
    }

    /** The signed-in user's profile; null after logout. */
    public Profile getCurrentUser() {
        return getAppModel().getProfile();
    }

    /** As {@link #getCurrentUser()}. */
    public Profile getUserInfo() {
        return getCurrentUser();
    }

    /** The program's open activities, to close a finished flow's screens. */
    /** Closes the open screens of that class. */
    public void finishActivity(Class<?> clazz) {
        getActivityStack().closeByClass(clazz);
    }

    public static ActivityMonitor getActivityStack() {
        return (ActivityMonitor) App.getInstance().getBean(BeanKeys.BEAN_ACTIVITY_MONITOR);
    }

    /** The relation labels of the last server settings, kept in {@link AppModel}; null before any arrived. */
    public String[] getRelations() {
        String json = getAppModel().getStringProperty(AppModel.Property.SettingRelations);
        return json == null ? null : new Gson().fromJson(json, String[].class);
    }

    public void setRelations(String[] relations) {
        getAppModel().setStringProperty(AppModel.Property.SettingRelations, relations == null ? null : new Gson().toJson(relations));
    }

    /** The stored Weibo sign-in token (JSON); null before a sign-in. */
    public String getWeiboToken() {
        return getAppModel().getStringProperty(AppModel.Property.WeiboToken);
    }

    public void saveWeiboToken(String token) {
        getAppModel().setStringProperty(AppModel.Property.WeiboToken, token);
    }

    /** The search box's hint and action: no setting stores the server's one, so the built-in default. */
    public NSearchPlaceholder getSearchPlaceholder() {
        return NSearchPlaceholder.fromJson(null);
    }

    public void clearSearchHistory() {
        getSessionModel().setSearchHistory(new ArrayList<>());
    }

    // Part b (the moment page): what the moment page asks of the account.
    /** Whether the device is online. */
    public boolean isNetworkAvailable() {
        return networkState().isOn();
    }

    /** Whether the account's features (people, related moments) may be used: only with a signed-in account. */
    public boolean isFeatureEnabled() {
        return isLoggedIn();
    }

    // Part i (the backup failed list).
    /** The user opened the failed list; no badge of unseen failures is kept, so nothing is cleared. */
    public void onBackupErrorViewed() {
    }

    // main screen
    private static final Account ACCOUNT = new Account();
    private static final MediaKit MEDIA_KIT = new MediaKit();

    public static Account getAccount() {
        return ACCOUNT;
    }

    public static MediaKit getMediaKit() {
        return MEDIA_KIT;
    }

    /** Where the upgrade prompt keeps when it was last shown: the app model. */
    public static AppModel getUpgradeSettings() {
        return getAppModel();
    }

    // photos tab: whether the photos tab logs its usage and offers the actions that go with it.
    public boolean isTrackingEnabled() {
        return getBoolean(AppModel.ConfigKeys.TrackingEnabled);
    }

    // Part d (the album page): the albums of the signed-in user's library.
    public static lorriren.model.TagModel repository() {
        return (lorriren.model.TagModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_TAG_MODEL);
    }
}
