/*
 * Holds the program's settings behind typed getters and setters, each one a single read or write
 * of one SettingKey on one cache. One public instance is built when the class loads; its
 * constructor opens configCache and sessionCache over the two names in PREF_NAMES and points the
 * six alias fields at configCache, so every alias reads and writes the very same cache. Private
 * keys are built here through helpers, while the settings shared with other code use SettingKey's
 * public constants. Beside the caches it keeps one LibraConfig in a volatile field that is never
 * null.
 */
package app.prefs2;

import app.util3.PlaceholderTemplate;
import com.google.gson.Gson;

import java.util.UUID;

import cn.lorriren.utils.property.libra.LibraConfig;

/**
 * The application's settings. configCache (also reached as prefs, preferences, properties,
 * settings, globalPrefs and migrationCache) is kept in the preferences file "app_settings";
 * sessionCache in "app_session"; lifeCache lives in memory until clearLifeCache. The named
 * settings below are keys of configCache.
 */
public class SettingsStore {

    /** The preferences files this store writes. */
    public static final String[] PREF_NAMES = {"app_settings", "app_session"};

    /**
     * Built while the class loads, before any caller can reach getInstance; the constructor is
     * public, so this is the shared instance rather than the only possible one.
     */
    public static final SettingsStore instance = new SettingsStore();

    /**
     * The one Gson that saveProfile and getProfile use; a Gson instance can be shared between
     * threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * These helpers give persistent keys, since they go through the three-argument SettingKey
     * constructor, and fix the ValueType to match the Java type of the default.
     */
    private static SettingKey<String> stringKey(String name, String defaultValue) {
        return new SettingKey<>(name, TypedCache.ValueType.String, defaultValue);
    }

    private static SettingKey<Boolean> booleanKey(String name, boolean defaultValue) {
        return new SettingKey<>(name, TypedCache.ValueType.Boolean, defaultValue);
    }

    private static SettingKey<Integer> intKey(String name, int defaultValue) {
        return new SettingKey<>(name, TypedCache.ValueType.Int, defaultValue);
    }

    /**
     * The identity and account keys default to null.
     */
    private static final SettingKey<String> DEVICE_ID = stringKey("device_id", null);
    private static final SettingKey<String> INSTALL_ID = stringKey("install_id", null);
    /**
     * Only getUuid writes this key, once, the first time it finds no value.
     */
    private static final SettingKey<String> UUID_KEY = stringKey("uuid", null);
    private static final SettingKey<String> USER_ID = stringKey("user_id", null);
    private static final SettingKey<String> PROFILE = stringKey("profile", null);
    private static final SettingKey<String> ACCESS_TOKEN = stringKey("access_token", null);
    private static final SettingKey<String> SESSION_ID = stringKey("session_id", null);
    private static final SettingKey<String> LOGIN_TYPE = stringKey("login_type", null);
    private static final SettingKey<String> API_HOST = stringKey("api_host", "");
    private static final SettingKey<String> BACKUP_API_HOST = stringKey("backup_api_host", "");
    private static final SettingKey<String> RESOURCE_HOST = stringKey("resource_host", "");
    private static final SettingKey<String> EFFECT_HOST = stringKey("effect_host", "");
    /**
     * The source in the v4 paths (/sf/{source}/v4/...), which the SDK set-up reads here and writes back:
     * this app's "3", the source whose profile ProfileLoader reads from the user's own profile.
     */
    private static final SettingKey<String> SOURCE_FROM = stringKey("source_from", "3");
    private static final SettingKey<String> SHOW_BACKUP_OPTIMIZE = stringKey("show_backup_optimize", "none");
    private static final SettingKey<String> PPE_LANE = stringKey("ppe_lane", "");
    private static final SettingKey<Boolean> DEBUG_MODE = booleanKey("debug_mode", false);
    private static final SettingKey<Boolean> DEBUG_PREDICTION = booleanKey("debug_prediction", false);
    /**
     * The stored name is event_monitor_enable, not the constant's name; ONLY_CAMERA
     * (import_only_camera) and CV_DYNAMIC_SO (cv_dynamic_so_mode) differ the same way, so trace a
     * stored value by its string.
     */
    private static final SettingKey<Boolean> EVENT_MONITOR = booleanKey("event_monitor_enable", true);
    private static final SettingKey<Boolean> RELEASE_CHANNEL = booleanKey("release_channel", true);
    private static final SettingKey<Boolean> PRIVACY_CONFIRMED = booleanKey("privacy_confirmed", false);
    private static final SettingKey<Boolean> REAL_NAME_VERIFY = booleanKey("real_name_verify", false);
    private static final SettingKey<Boolean> NEW_USER = booleanKey("new_user", true);
    private static final SettingKey<Boolean> ONLY_CAMERA = booleanKey("import_only_camera", false);
    private static final SettingKey<Boolean> CV_DYNAMIC_SO = booleanKey("cv_dynamic_so_mode", true);
    private static final SettingKey<Boolean> AUTO_IMPORT_MEDIA_STORE = booleanKey("auto_import_media_store", true);
    private static final SettingKey<Boolean> BACKUP_ENABLE = booleanKey("backup_enable", false);
    private static final SettingKey<Boolean> BACKUP_AUTO_WIFI = booleanKey("backup_auto_wifi", true);
    private static final SettingKey<Boolean> BACKUP_AUTO_MOBILE = booleanKey("backup_auto_mobile", false);
    private static final SettingKey<Boolean> QUICK_BACKUP = booleanKey("quick_backup", false);
    private static final SettingKey<Boolean> DOWNLOAD_ENABLE = booleanKey("download_enable", true);
    private static final SettingKey<Boolean> BOE_ENABLE = booleanKey("boe_enable", false);
    private static final SettingKey<Boolean> PPE_ENABLE = booleanKey("ppe_enable", false);
    private static final SettingKey<Boolean> ET_MODE = booleanKey("et_mode", false);
    private static final SettingKey<Boolean> MOVIE_TEMPLATE_CHANNEL_TEST = booleanKey("movie_template_channel_test", false);
    private static final SettingKey<Boolean> RATING_SHOWN = booleanKey("rating_shown", false);
    private static final SettingKey<Boolean> RATING_ON_HOME_PAGE = booleanKey("rating_on_home_page", false);
    private static final SettingKey<Boolean> MAIN_SPACE = booleanKey("main_space", true);
    private static final SettingKey<Integer> ALBUM_ORDER_STRATEGY = intKey("album_order_strategy", 0);
    private static final SettingKey<Integer> SECRET_PASSWORD_ERROR = intKey("secret_password_error", 0);
    /**
     * Reports 256 as its default, read by getMosaicThumbnailSize.
     */
    private static final SettingKey<Integer> MOSAIC_THUMBNAIL_SIZE = intKey("mosaic_thumbnail_size", 256);
    private static final SettingKey<Integer> DEVICE_COUNT = intKey("device_count", 0);
    /**
     * Built with the SettingKey constructor directly, since there is no helper for Long keys; the
     * default has to be the long literal 0L.
     */
    private static final SettingKey<Long> CLOSE_MOMENT_RECOMMEND =
            new SettingKey<>("close_moment_recommend", TypedCache.ValueType.Long, 0L);

    public final TypedCache configCache;
    /**
     * Each alias field holds the same TypedCache object as configCache, assigned in the
     * constructor, so a value put through settings is read back through prefs or any other alias;
     * only sessionCache and lifeCache are distinct caches.
     */
    public final TypedCache prefs;
    public final TypedCache preferences;
    public final TypedCache properties;
    public final TypedCache settings;
    public final TypedCache globalPrefs;
    public final TypedCache migrationCache;
    public final TypedCache sessionCache;
    /**
     * Made with the no-argument TypedCache, unlike the two caches built over SharedPrefs;
     * clearLifeCache empties it.
     */
    public final TypedCache lifeCache = new TypedCache();

    /**
     * Starts as a fresh LibraConfig and setLibraConfig replaces null with a new one, so
     * getLibraConfig and getConfig never return null; volatile makes a replacement on one thread
     * visible to readers on others.
     */
    private volatile LibraConfig libraConfig = new LibraConfig();

    public SettingsStore() {
        // PREF_NAMES[0] backs configCache and PREF_NAMES[1] backs sessionCache, so reordering that
        // array swaps the file behind each cache.
        configCache = new TypedCache(new SharedPrefs(null, PREF_NAMES[0]));
        // configCache has to be assigned before these lines: Java rejects reading a final field
        // before it is set.
        prefs = configCache;
        preferences = configCache;
        properties = configCache;
        settings = configCache;
        globalPrefs = configCache;
        migrationCache = configCache;
        sessionCache = new TypedCache(new SharedPrefs(null, PREF_NAMES[1]));
    }

    public static SettingsStore getInstance() {
        return instance;
    }

    public void clearLifeCache() {
        // Empties only the in-memory cache; configCache and sessionCache keep their values.
        lifeCache.clear();
    }

    // Identity and account

    public String getDeviceId() {
        return configCache.getString(DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        configCache.put(DEVICE_ID, deviceId);
    }

    public String getInstallId() {
        return configCache.getString(INSTALL_ID);
    }

    public void setInstallId(String installId) {
        configCache.put(INSTALL_ID, installId);
    }

    /** A random id made on first use and kept from then on. */
    public synchronized String getUuid() {
        // The method is synchronized on this instance, so the read, the creation and the put run
        // as one step and two threads making their first call cannot each store a different UUID;
        // the first call stores a new random string and every later call returns that same string.
        String uuid = configCache.getString(UUID_KEY);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            configCache.put(UUID_KEY, uuid);
        }
        return uuid;
    }

    public String getUserId() {
        return configCache.getString(USER_ID);
    }

    public void saveProfile(Object profile, Object userId) {
        // The profile is stored as Gson JSON and the user id as text: String.valueOf turns 42 into
        // "42" and a null userId into the four letters "null".
        configCache.put(PROFILE, GSON.toJson(profile));
        configCache.put(USER_ID, String.valueOf(userId));
    }

    public <T> T getProfile(Class<T> type) {
        String json = configCache.getString(PROFILE);
        // Null when no profile string is stored; otherwise Gson rebuilds an object of the given
        // type, so the type must match what saveProfile serialized.
        return json == null ? null : GSON.fromJson(json, type);
    }

    public void clearProfile() {
        // Removes both keys that saveProfile writes, and leaves the access token and session id in
        // place.
        configCache.remove(PROFILE);
        configCache.remove(USER_ID);
    }

    public String getAccessToken() {
        return configCache.getString(ACCESS_TOKEN);
    }

    public void setAccessToken(String token) {
        configCache.put(ACCESS_TOKEN, token);
    }

    public void clearAccessToken() {
        configCache.remove(ACCESS_TOKEN);
    }

    public String getToken() {
        // getToken and getSessionToken both return the access token; the session id is a separate
        // key.
        return getAccessToken();
    }

    public String getSessionToken() {
        return getAccessToken();
    }

    public String getSessionId() {
        return configCache.getString(SESSION_ID);
    }

    public void setSessionId(String sessionId) {
        configCache.put(SESSION_ID, sessionId);
    }

    public String getLoginType() {
        return configCache.getString(LOGIN_TYPE);
    }

    public String getSourceFrom() {
        return configCache.getString(SOURCE_FROM);
    }

    public void setSourceFrom(String sourceFrom) {
        configCache.put(SOURCE_FROM, sourceFrom);
    }

    public boolean isRealNameVerify() {
        return configCache.getBoolean(REAL_NAME_VERIFY);
    }

    public void setRealNameVerify(boolean verified) {
        configCache.put(REAL_NAME_VERIFY, verified);
    }

    public boolean isNewUser() {
        return configCache.getBoolean(NEW_USER);
    }

    public void setIsNewUser(boolean newUser) {
        configCache.put(NEW_USER, newUser);
    }

    public int getDeviceCount() {
        return configCache.getInt(DEVICE_COUNT);
    }

    public void setCurSecretPsw(String password) {
        // Written to sessionCache, the app_session file, not configCache.
        sessionCache.put(SettingKey.CUR_SECRET_PSW, password);
    }

    public int getSecretPasswordError() {
        return configCache.getInt(SECRET_PASSWORD_ERROR);
    }

    public void setNSecretPasswordError(int count) {
        // Overwrites the stored count with the number given; nothing in this class increments or
        // resets it.
        configCache.put(SECRET_PASSWORD_ERROR, count);
    }

    public Object getCheckInInfo() {
        // Read untyped with getValue, since CHECK_IN_INFO is an Object key.
        return sessionCache.getValue(SettingKey.CHECK_IN_INFO);
    }

    public void setCheckInInfo(Object checkInInfo) {
        sessionCache.put(SettingKey.CHECK_IN_INFO, checkInInfo);
    }

    public boolean isAuthorized() {
        // isAuthorized and isPrivacyConfirmed read the same key, so both follow
        // setPrivacyConfirmed.
        return configCache.getBoolean(PRIVACY_CONFIRMED);
    }

    public boolean isPrivacyConfirmed() {
        return configCache.getBoolean(PRIVACY_CONFIRMED);
    }

    public void setPrivacyConfirmed(boolean confirmed) {
        configCache.put(PRIVACY_CONFIRMED, confirmed);
    }

    // Hosts and environments

    public String getApiHost() {
        return configCache.getString(API_HOST);
    }

    public void setApiHost(String host) {
        configCache.put(API_HOST, host);
    }

    public void clearApiHost() {
        configCache.remove(API_HOST);
    }

    public String getBackupApiHost() {
        return configCache.getString(BACKUP_API_HOST);
    }

    public void setBackupApiHost(String host) {
        configCache.put(BACKUP_API_HOST, host);
    }

    public void clearBackupApiHost() {
        configCache.remove(BACKUP_API_HOST);
    }

    public String getResourceHost() {
        return configCache.getString(RESOURCE_HOST);
    }

    public void setResourceHost(String host) {
        configCache.put(RESOURCE_HOST, host);
    }

    /** The effect platform's server (its scheme, host and port), which the movie and effect templates come from. */
    public String getEffectHost() {
        return configCache.getString(EFFECT_HOST);
    }

    public void setEffectHost(String host) {
        configCache.put(EFFECT_HOST, host);
    }

    public boolean isBoeEnable() {
        return configCache.getBoolean(BOE_ENABLE);
    }

    public boolean isBoeEnabled() {
        // Same result as isBoeEnable.
        return isBoeEnable();
    }

    public void setBoeEnable(boolean enable) {
        configCache.put(BOE_ENABLE, enable);
    }

    public boolean isPpeEnabled() {
        return configCache.getBoolean(PPE_ENABLE);
    }

    public void setPpeEnable(boolean enable) {
        configCache.put(PPE_ENABLE, enable);
    }

    public String getPpeLane() {
        return configCache.getString(PPE_LANE);
    }

    public void setPpeLane(String lane) {
        configCache.put(PPE_LANE, lane);
    }

    // Debugging

    public boolean isDebugMode() {
        return configCache.getBoolean(DEBUG_MODE);
    }

    public void setDebugMode(boolean debugMode) {
        configCache.put(DEBUG_MODE, debugMode);
    }

    public boolean isDebug() {
        // Same result as isDebugMode.
        return isDebugMode();
    }

    public boolean isDebugPrediction() {
        return configCache.getBoolean(DEBUG_PREDICTION);
    }

    public boolean isEventMonitorEnable() {
        return configCache.getBoolean(EVENT_MONITOR);
    }

    /** Whether this install came through a release channel (the start sets it from the channel). */
    public void setReleaseChannel(boolean release) {
        configCache.put(RELEASE_CHANNEL, release);
    }

    public void setEtMode(boolean etMode) {
        configCache.put(ET_MODE, etMode);
    }

    public boolean isMovieTemplateChannelTest() {
        return configCache.getBoolean(MOVIE_TEMPLATE_CHANNEL_TEST);
    }

    public void setMovieTemplateChannelTest(boolean test) {
        configCache.put(MOVIE_TEMPLATE_CHANNEL_TEST, test);
    }

    // Library, backup and download

    public LibraConfig getLibraConfig() {
        return libraConfig;
    }

    public void setLibraConfig(LibraConfig config) {
        // A null argument is replaced by a fresh LibraConfig so that the field stays non-null.
        libraConfig = config == null ? new LibraConfig() : config;
    }

    public LibraConfig getConfig() {
        // Returns the same object as getLibraConfig.
        return libraConfig;
    }

    public boolean isCameraOnly() {
        return configCache.getBoolean(ONLY_CAMERA);
    }

    public void setImportOnlyCamera(boolean onlyCamera) {
        configCache.put(ONLY_CAMERA, onlyCamera);
    }

    public void setCvDynamicSoMode(boolean dynamicSoMode) {
        configCache.put(CV_DYNAMIC_SO, dynamicSoMode);
    }

    public boolean isMediaStoreEnabled() {
        return configCache.getBoolean(AUTO_IMPORT_MEDIA_STORE);
    }

    public void setAutoImportMediaStore(boolean enabled) {
        configCache.put(AUTO_IMPORT_MEDIA_STORE, enabled);
    }

    public boolean isBackupEnable() {
        return configCache.getBoolean(BACKUP_ENABLE);
    }

    public void setBackupEnable(boolean enable) {
        configCache.put(BACKUP_ENABLE, enable);
    }

    public boolean isBackupAutoWifi() {
        // This key defaults to true while BACKUP_AUTO_MOBILE defaults to false, and this class has
        // no setter for it.
        return configCache.getBoolean(BACKUP_AUTO_WIFI);
    }

    public boolean isBackupAutoMobile() {
        return configCache.getBoolean(BACKUP_AUTO_MOBILE);
    }

    public void setAutoBackupMobile(boolean enable) {
        configCache.put(BACKUP_AUTO_MOBILE, enable);
    }

    public boolean isQuickBackupEnabled() {
        return configCache.getBoolean(QUICK_BACKUP);
    }

    public boolean isDownloadEnable() {
        return configCache.getBoolean(DOWNLOAD_ENABLE);
    }

    public void setDownloadEnable(boolean enable) {
        configCache.put(DOWNLOAD_ENABLE, enable);
    }

    public String getShowBackupOptimize() {
        return configCache.getString(SHOW_BACKUP_OPTIMIZE);
    }

    public void setNewPhotoToRecognize(String path) {
        configCache.put(SettingKey.NEW_PHOTO_TO_RECOGNIZE, path);
    }

    public int getAlbumOrderStrategy() {
        return configCache.getInt(ALBUM_ORDER_STRATEGY);
    }

    public void setAlbumOrderStrategy(int strategy) {
        configCache.put(ALBUM_ORDER_STRATEGY, strategy);
    }

    public int getMosaicThumbnailSize() {
        return configCache.getInt(MOSAIC_THUMBNAIL_SIZE);
    }

    public PlaceholderTemplate getTemplateAvatarUri() {
        // Wraps the stored string, or the default of SettingKey.TEMPLATE_AVATAR_URI, in a new
        // PlaceholderTemplate on every call.
        return new PlaceholderTemplate(configCache.getString(SettingKey.TEMPLATE_AVATAR_URI));
    }

    public long getCloseMomentRecommend() {
        // A Long key whose default is 0.
        return configCache.getLong(CLOSE_MOMENT_RECOMMEND);
    }

    public boolean isMainSpace() {
        // Defaults to true.
        return configCache.getBoolean(MAIN_SPACE);
    }

    // Experiments: written by the start flow under these SettingKeys

    public boolean getExperimentFilterOptimize() {
        return configCache.getBoolean(SettingKey.EXPERIMENT_FILTER_OPTIMIZE);
    }

    public boolean getHasBrineToEntry() {
        return configCache.getBoolean(SettingKey.HAS_CLEAN_TOOLS_ENTRY);
    }

    public boolean isBrineToFree() {
        return configCache.getBoolean(SettingKey.IS_CLEAN_TOOLS_FREE);
    }

    public boolean isDorneRenFree() {
        return configCache.getBoolean(SettingKey.IS_FAST_ARRANGE_FREE);
    }

    public boolean getDeepMgr() {
        return configCache.getBoolean(SettingKey.DEEP_MGR);
    }

    // Rating

    public boolean isRatingShown() {
        // RATING_SHOWN and RATING_ON_HOME_PAGE are private keys of this class, while
        // getRatingBeforeExit reads the public SettingKey.RATING_BEFORE_EXIT; all three live in
        // configCache.
        return configCache.getBoolean(RATING_SHOWN);
    }

    public void setRatingShown(boolean shown) {
        configCache.put(RATING_SHOWN, shown);
    }

    public boolean getRatingBeforeExit() {
        return configCache.getBoolean(SettingKey.RATING_BEFORE_EXIT);
    }

    public boolean getRatingOnHomePage() {
        return configCache.getBoolean(RATING_ON_HOME_PAGE);
    }

    public void setRatingOnHomePage(boolean onHomePage) {
        configCache.put(RATING_ON_HOME_PAGE, onHomePage);
    }
}
