/*
 * Keeps the app's settings and the signed-in session in one private preferences file, and
 * announces sign-in changes to subscribers. Typed reads and writes go through a PropertyStore over
 * that file, keyed by the Property and ConfigKeys enums, whose constants each carry a key string,
 * a value type, a default and a persist flag. Flags, the prompt time, the bling templates and the
 * two version markers bypass the store and use the preferences directly. login, logout and
 * setProfile write the session values first and then push the new token or profile to the subjects
 * behind accessTokenEvent and profileEvent. The constructor migrates the file before any caller
 * can read it, and nearly every accessor is synchronized on this instance.
 */
package lorriren.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import lorriren.model.data.Profile;
import lorriren.model.data.User;
import lorriren.model.util.PropertyStore;
import lorriren.model.util.PropertyStore.IProperty;
import lorriren.model.util.PropertyStore.PropertyType;
import lorriren.model.util.UriTemplate;

import rx.Observable;
import rx.subjects.PublishSubject;

import solid.infrastructure.AbsSingletonBean;

public final class AppModel extends AbsSingletonBean {

    /**
     * The one preferences file behind every key in this class; Property, ConfigKeys, Flag and the
     * raw keys below all share it, so no two of their key strings may be equal.
     */
    private static final String PREF_NAME = "settings";
    /**
     * Holds the store version that upgradeTo last wrote, which it compares with the version handed
     * to the constructor.
     */
    private static final String VERSION = "_version_";
    /**
     * Holds the build's version code, which upgradeAppVersion rewrites on every construction;
     * nothing in this class reads it back.
     */
    private static final String APP_VERSION = "_app_version_";

    /**
     * Values for TagEntitySortType and TagLocationSortType; both of those default to 1, which is
     * the latest-first order.
     */
    public static final int TAG_SORT_TYPE_LATEST = 1;
    public static final int TAG_SORT_TYPE_COUNT = 2;

    private SharedPreferences pref;
    private PropertyStore propertyStore;

    /**
     * A PublishSubject only delivers events that come after a subscription, so late subscribers
     * should read hasLoggedIn or getProfile for the current state. logout pushes null through the
     * token subject, so its subscribers must accept null.
     */
    private PublishSubject<String> tokenEvent = PublishSubject.create();
    private PublishSubject<Profile> profileEvent = PublishSubject.create();

    /**
     * The order matters: pref must exist before the PropertyStore wraps it, and upgradeTo must run
     * before any getter can return values left by an older store layout.
     */
    public AppModel(Context context, int version) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        propertyStore = new PropertyStore(pref);
        upgradeTo(version);
        upgradeAppVersion();
    }

    /**
     * Both event streams are handed out typed as Observable, so callers get a stream to subscribe
     * to rather than the subject.
     */
    public Observable<String> accessTokenEvent() {
        return tokenEvent;
    }

    public Observable<Profile> profileEvent() {
        return profileEvent;
    }

    public synchronized boolean getBooleanProperty(Property prop) {
        return propertyStore.getBooleanProperty(prop);
    }

    public synchronized void setBooleanProperty(Property prop, boolean val) {
        propertyStore.setBooleanProperty(prop, val);
    }

    public synchronized int getIntProperty(Property prop) {
        return propertyStore.getIntProperty(prop);
    }

    public synchronized void setIntProperty(Property prop, int val) {
        propertyStore.setIntProperty(prop, val);
    }

    public synchronized long getLongProperty(Property prop) {
        return propertyStore.getLongProperty(prop);
    }

    public synchronized void setLongProperty(Property prop, long val) {
        propertyStore.setLongProperty(prop, val);
    }

    public synchronized String getStringProperty(Property prop) {
        return propertyStore.getStringProperty(prop);
    }

    public synchronized void setStringProperty(Property prop, String val) {
        propertyStore.setStringProperty(prop, val);
    }

    /**
     * The ConfigKeys accessors use the same store and file as the Property ones and differ only in
     * the enum they accept.
     */
    public synchronized String getString(ConfigKeys key) {
        return propertyStore.getStringProperty(key);
    }

    public synchronized boolean getBoolean(ConfigKeys key) {
        return propertyStore.getBooleanProperty(key);
    }

    /** True at the first check of the flag, false at every later one. */
    public synchronized boolean checkFlag(Flag flag) {
        // A key that was never written reads as true, so the first call returns true and stores
        // false; apply updates the in-memory preferences at once and writes to disk later. An
        // example: the first call for GuestModeFirst returns true, and each later call returns
        // false.
        boolean first = pref.getBoolean(flag.key, true);
        if (first) {
            pref.edit().putBoolean(flag.key, false).apply();
        }
        return first;
    }

    /**
     * ShowJoin defaults to true, so this returns true until setShowJoin(false) is stored.
     */
    public synchronized boolean shouldShowJoin() {
        return getBooleanProperty(Property.ShowJoin);
    }

    public synchronized void setShowJoin(boolean show) {
        setBooleanProperty(Property.ShowJoin, show);
    }

    /** Things done once: each flag holds until its first check. */
    public enum Flag {
        GuestModeFirst("flag.guest_mode_first");

        /**
         * Read straight from the preferences by checkFlag, not through PropertyStore.
         */
        final String key;

        Flag(String key) {
            this.key = key;
        }
    }

    /** Whether the people list may offer the user to find themselves among its people; on unless the server turns it off. */
    /** The photo-edit (Shinkai) entry's config that the server stored as JSON; null while none is stored. */
    public synchronized lorriren.model.ShinkaiConfig getShinkaiConfig() {
        // Parses the stored JSON again on every call, so a change to the returned object is never
        // written back; Gson returns null for the empty default.
        return new com.google.gson.Gson().fromJson(getString(ConfigKeys.ShinkaiConfig), lorriren.model.ShinkaiConfig.class);
    }

    public synchronized boolean isTagSelfEnabled() {
        return getBoolean(ConfigKeys.EnableTagSelf);
    }

    /**
     * For example, MaxFileSizeLimit reads 0 until a value is stored, because that is its default.
     */
    public synchronized long getConfigLong(ConfigKeys key) {
        return propertyStore.getLongProperty(key);
    }

    /**
     * For example, StoryImagesMaxCount reads 12 until a value is stored, because that is its
     * default.
     */
    public synchronized int getInt(ConfigKeys key) {
        return propertyStore.getIntProperty(key);
    }

    /** Whether media may be made into a story; on unless the server turns it off. */
    public synchronized boolean isStoryEnabled() {
        return getBoolean(ConfigKeys.EnableStory);
    }

    public synchronized void putBoolean(ConfigKeys key, boolean val) {
        propertyStore.setBooleanProperty(key, val);
    }

    public synchronized void putString(ConfigKeys key, String val) {
        propertyStore.setStringProperty(key, val);
    }

    // photos tab: the notifications pinned over the tabs' lists, as last loaded; null before the first load.
    public synchronized lorriren.model.api.response.Notification[] getNotifications() {
        return lorriren.model.api.response.NNotificationResponse.fromJson(getString(ConfigKeys.PinnedNotifications));
    }

    public synchronized void setNotifications(lorriren.model.api.response.Notification[] notifications) {
        // Stores the array as a JSON string under PinnedNotifications; getNotifications parses it
        // back into a new array on every read.
        putString(ConfigKeys.PinnedNotifications, lorriren.model.api.response.NNotificationResponse.toJson(notifications));
    }

    /**
     * The Template* constants carry default templates in the enum; upgradeTo removes most of the
     * stored ones when it migrates older stores.
     */
    public synchronized UriTemplate getUriTemplate(Property prop) {
        return propertyStore.getUriTemplate(prop);
    }

    public synchronized void setUriTemplate(Property prop, UriTemplate val) {
        propertyStore.setUriTemplate(prop, val);
    }

    public synchronized User getUserProperty(Property prop) {
        return propertyStore.getUserProperty(prop);
    }

    /** When a sign-in code was last sent (ms), or 0 when none waits. */
    public synchronized long getLastSmsSendTime() {
        return getLongProperty(Property.LastSmsSendTime);
    }

    public synchronized void setLastSmsSendTime(long time) {
        setLongProperty(Property.LastSmsSendTime, time);
    }

    /** Records the user as the one who signed in last, without signing anyone in. */
    public synchronized void setLastLoginUser(User user) {
        propertyStore.setUserProperty(Property.LastLoginUser, user);
    }

    /**
     * CurrentUid defaults to -1; logout removes it and login sets it to the profile's id.
     */
    public synchronized long getUid() {
        return getLongProperty(Property.CurrentUid);
    }

    public synchronized boolean hasLoggedIn() {
        // Signed in means only that a non-empty access token is stored; the uid and the profile
        // are not checked.
        return !TextUtils.isEmpty(getStringProperty(Property.CurrentAccessToken));
    }

    /** The session's models (library, tags, streams) are there once a user is signed in. */
    public synchronized boolean isReady() {
        return hasLoggedIn();
    }

    /**
     * Only the three session values are removed: LastLoginUser, LastLoginMethod and every setting
     * stay in place. Only the token stream fires here, with null; profileEvent gets no event.
     */
    public synchronized void logout() {
        propertyStore.removeProperty(Property.CurrentUid);
        propertyStore.removeProperty(Property.CurrentAccessToken);
        propertyStore.removeProperty(Property.CurrentProfile);
        tokenEvent.onNext(null);
    }

    /**
     * profile must not be null, because its id becomes CurrentUid. The token is announced before
     * the profile, so a token subscriber already sees hasLoggedIn true. Unlike setProfile, this
     * call leaves LastLoginUser unchanged.
     */
    public synchronized void login(int loginMethod, String accessToken, Profile profile) {
        propertyStore.setIntProperty(Property.LastLoginMethod, loginMethod);
        propertyStore.setStringProperty(Property.CurrentAccessToken, accessToken);
        propertyStore.setProfileProperty(Property.CurrentProfile, profile);
        propertyStore.setLongProperty(Property.CurrentUid, profile.id);
        tokenEvent.onNext(accessToken);
        profileEvent.onNext(profile);
    }

    public synchronized Profile getProfile() {
        return propertyStore.getProfileProperty(Property.CurrentProfile);
    }

    /**
     * Also records the profile as LastLoginUser, since Profile can be stored as a User, and then
     * announces it; updateProfileUser depends on all three steps.
     */
    public synchronized void setProfile(Profile profile) {
        propertyStore.setProfileProperty(Property.CurrentProfile, profile);
        propertyStore.setUserProperty(Property.LastLoginUser, profile);
        profileEvent.onNext(profile);
    }

    public synchronized void setTestingServerAddress(String address) {
        propertyStore.setStringProperty(Property.TestingServerAddress, address);
    }

    /** The online filters that the server's settings offer (stored as JSON); null while none are stored. */
    public synchronized FilterConfig getFilterConfig() {
        return new com.google.gson.Gson().fromJson(getString(ConfigKeys.OnlineFilterConfig), FilterConfig.class);
    }

    /** Keeps the online filters of the server's settings for getFilterConfig; none forgets those kept before. */
    public synchronized void setFilterConfig(lorriren.model.api.response.NFilterInfo[] filters) {
        FilterConfig config = new FilterConfig();
        config.filters = filters;
        // A null array stores the empty string, which getFilterConfig turns back into null, since
        // Gson returns null for empty input. Any other array, even an empty one, is stored as a
        // FilterConfig in JSON.
        putString(ConfigKeys.OnlineFilterConfig, filters == null ? "" : new com.google.gson.Gson().toJson(config));
    }

    public synchronized String getTestingServerAddress() {
        return propertyStore.getStringProperty(Property.TestingServerAddress);
    }

    /** Whether the screen is a large one (a tablet's): at least 600dp on its shorter side. */
    public boolean isLargeScreen(Context context) {
        // This reads no stored state, so it needs no lock.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public synchronized void updateProfileUser(User user) {
        // The user's fields are merged into the current profile when one exists, and otherwise a
        // new profile is built from the user. Either way setProfile stores it, updates
        // LastLoginUser and announces it; the nested synchronized calls reuse the lock this thread
        // already holds.
        Profile cur = getProfile();
        if (cur != null) {
            cur.update(user);
            setProfile(cur);
        } else {
            setProfile(new Profile(user));
        }
    }

    private synchronized void upgradeTo(int version) {
        // On a fresh file the version is only recorded and no migration runs.
        if (!pref.contains(VERSION)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(VERSION, version);
            editor.apply();
        } else {
            int savedVersion = pref.getInt(VERSION, 0);
            // When the given version is not above the stored one, nothing changes. For example,
            // stored 30 and given 37: the clear step is skipped because 30 is not below 4, the
            // template keys are removed because 30 is below 33, and 37 is stored. For stored 2
            // everything is cleared; Android applies clear before the editor's puts whatever the
            // call order, so the new version still survives.
            if (version > savedVersion) {
                SharedPreferences.Editor editor = pref.edit();
                if (savedVersion < 4) {
                    editor.clear();
                }
                if (savedVersion < 33) {
                    editor.remove(Property.TemplateAvatarUri.key);
                    editor.remove(Property.TemplateMediaOriginal.key);
                    editor.remove(Property.TemplateMediaP1080.key);
                    editor.remove(Property.TemplateMediaP360.key);
                    editor.remove(Property.TemplateMediaS240.key);
                    editor.remove(Property.TemplateVideoUrl.key);
                    editor.apply();
                }
                editor.putInt(VERSION, version);
                editor.apply();
            }
        }
    }

    private synchronized void upgradeAppVersion() {
        SharedPreferences.Editor editor = pref.edit();
        // BuildConfig here is the one in this package.
        editor.putInt(APP_VERSION, BuildConfig.VERSION_CODE);
        editor.apply();
    }

    /**
     * Each constant carries the key string its value is stored under, plus the type, the default
     * and the persist flag that PropertyStore reads through the IProperty methods. Changing a key
     * string leaves the value stored under the old key unread.
     */
    public enum Property implements IProperty {
        ShowVideoSplash("video_splash", PropertyType.Boolean, true, true),
        @Deprecated ShowAppGuide("show.app_guide", PropertyType.Boolean, true, true),
        @Deprecated ShowEditLibTipMask("show.edit_lib_tip_mask", PropertyType.Boolean, true, true),
        @Deprecated ShowSlideTipMask("show.slide_tip_mask", PropertyType.Boolean, true, true),
        ShowPasswordDialog("show.set_password_dialog", PropertyType.Boolean, true, true),
        ShowUpdateDialog("show.update_dialog", PropertyType.Boolean, true, false),
        AppUpdateInfo("app.update_info", PropertyType.AppUpdateInfo, null, false),
        ShortcutCreated("create_shortcut", PropertyType.Boolean, false, true),
        ActivationSend("activation_done", PropertyType.Boolean, false, true),
        WeixinSupportImageHack("weixin.support_image_hack", PropertyType.Boolean, false, false),

        LastLoginMethod("client.last_login_method", PropertyType.Integer, 0, true),
        LastSmsSendTime("client.last_sms_send_time", PropertyType.Long, 0L, true),
        LastLoginUser("client.last_user", PropertyType.User, null, true),
        GetuiPushId("client.getui_push_id", PropertyType.String, null, true),
        /** Set when the user chose to use the app without an account. */
        GuestMode("client.guest_mode", PropertyType.Boolean, false, true),
        /** Whether the guest home screen may still offer to join. */
        ShowJoin("client.show_join", PropertyType.Boolean, true, true),
        /** The Weibo sign-in token that shares go out under, as JSON. */
        WeiboToken("client.weibo_token", PropertyType.String, null, true),


        /**
         * The session group: these three values are removed by logout and written by login.
         */
        CurrentUid("session.uid", PropertyType.Long, -1L, true),
        CurrentAccessToken("session.access_token", PropertyType.String, null, true),
        CurrentProfile("session.profile", PropertyType.Profile, null, true),

        /**
         * upgradeTo removes the stored values of every template here except TemplateMedia720P when
         * the store is older than 33.
         */
        TemplateAvatarUri("template.avatar_uri", PropertyType.UriTemplate, "https://media.photos.example/avatar/<user_id>.webp", true),
        TemplateMediaOriginal("template.media_original_uri", PropertyType.UriTemplate, "https://media.photos.example/origin/<media_id>", true),
        TemplateVideoUrl("template.video_uri", PropertyType.UriTemplate, "https://media.photos.example/video/<media_id>", true),
        TemplateMediaP1080("template.media_preview_uri", PropertyType.UriTemplate, "https://media.photos.example/1080p/<media_id>.webp", true),
        TemplateMedia720P("template.media_720p_uri", PropertyType.UriTemplate, "https://media.photos.example/720p/<media_id>.webp", true),
        TemplateMediaP360("template.media_thumb_uri", PropertyType.UriTemplate, "https://media.photos.example/360p/<media_id>.webp", true),
        TemplateMediaS240("template.media_s240_uri", PropertyType.UriTemplate, "https://media.photos.example/<media_id>_240x240.webp", true),

        @Deprecated SettingEnableSync("setting.enable_sync", PropertyType.Boolean, false, true),
        @Deprecated SettingEnableSyncInMobile("setting.enable_sync_in_mobile", PropertyType.Boolean, false, true),
        SettingInFeedbackMode("setting.in_feedback_mode", PropertyType.Boolean, false, false),
        SettingFeedbackInfo("setting.feedback_info", PropertyType.String, "", true),
        SettingRelations("setting.relations", PropertyType.String, null, true),
        CameraShortcut("setting.camera_shortcut", PropertyType.Boolean, false, true),
        ScreenshotShortcut("setting.screenshot_shortcut", PropertyType.Boolean, false, true),

        TestingServerAddress("testing.server.address", PropertyType.String, "", true),

        TagEntitySortType("tag.entity.sort", PropertyType.Integer, 1, true),
        TagLocationSortType("tag.location.sort", PropertyType.Integer, 1, true),

        EnableAppSee("setting.enable_appsee", PropertyType.Boolean, false, false);

        /**
         * Package-private, so upgradeTo reads it directly as well as through key().
         */
        final String key;
        private final PropertyType type;
        private final Object defVal;
        private final boolean supportPersist;

        Property(String key, PropertyType type, Object defVal, boolean supportPersist) {
            this.key = key;
            this.type = type;
            this.defVal = defVal;
            this.supportPersist = supportPersist;
        }

        @Override
        public String key() {
            return key;
        }

        @Override
        public PropertyType type() {
            return type;
        }

        @Override
        public Object defValue() {
            return defVal;
        }

        @Override
        public boolean supportPersist() {
            return supportPersist;
        }
    }

    /** Keys of values the newer screens keep in the same store, in the form of Property. */
    public enum ConfigKeys implements IProperty {
        InviteCodeWhenLoginString("invite_code_when_login", PropertyType.String, "", true),
        ShinkaiConfig("shinkai.config", PropertyType.String, "", true),
        // photos tab: the filter menu's guide, shown once; whether the photos tab logs its usage.
        ShowPhotosFilterGuide("photos.show_filter_guide", PropertyType.Boolean, false, true),
        TrackingEnabled("setting.tracking_enabled", PropertyType.Boolean, true, true),
        PinnedNotifications("notifications.pinned", PropertyType.String, "", true),
        FeedbackNewMessage("feedback_new_message", PropertyType.Boolean, false, true),
        EnableTagSelf("people.enable_tag_self", PropertyType.Boolean, true, true),
        EnableStoryHardwareAcceleration("setting.enable_story_hardware_acceleration", PropertyType.Boolean, false, true),
        EnableStory("story.enable", PropertyType.Boolean, true, true),
        /**
         * Read through getInt; no code in this class writes it.
         */
        StoryImagesMaxCount("story.images_max_count", PropertyType.Integer, 12, true),
        FirstTimeToShareStory("story.first_time_to_share", PropertyType.Boolean, true, true),
        OnlineFilterConfig("online_filter.config", PropertyType.String, "", true),
        FirstTimeSaveSuggestionMovie("movie.first_time_save_suggestion", PropertyType.Boolean, true, true),
        ServerAddressAPI("server_address.api", PropertyType.String, "", true),
        ServerAddressWS("server_address.ws", PropertyType.String, "", true),
        ServerAddressMedia("server_address.media", PropertyType.String, "", true),
        ServerAddressWWW("server_address.www", PropertyType.String, "", true),
        ServerAddressLorriren("server_address.lorriren", PropertyType.String, "", true),
        ServerAddressWeb("server_address.web", PropertyType.String, "", true),
        ServerAddressWebsocket("server_address.websocket", PropertyType.String, "", true),
        // Part i: the largest file (bytes) that a member's backup takes; 0 until the server says.
        MaxFileSizeLimit("backup.max_file_size_limit", PropertyType.Long, 0L, true);

        /**
         * Private here, unlike Property's key, so code in this class reaches it only through
         * key().
         */
        private final String key;
        private final PropertyType type;
        private final Object defVal;
        private final boolean supportPersist;

        ConfigKeys(String key, PropertyType type, Object defVal, boolean supportPersist) {
            this.key = key;
            this.type = type;
            this.defVal = defVal;
            this.supportPersist = supportPersist;
        }

        @Override
        public String key() {
            return key;
        }

        @Override
        public PropertyType type() {
            return type;
        }

        @Override
        public Object defValue() {
            return defVal;
        }

        @Override
        public boolean supportPersist() {
            return supportPersist;
        }
    }

    // main screen
    private static final String UPGRADE_LAST_PROMPT_TIME = "upgrade.last_prompt_time";

    /** The label of the invite codes that this app copies itself (the user's and the device's ids), which the main screen passes over. */
    public String getClipLabel() {
        // Holds no state of this model: the proxy is looked up from the service locator on each
        // call, so the call needs no lock.
        return lorriren.ServiceLocator2.get(lorriren.presentation.module.proxy.SharedAlbumProxy.class).getUidMergeDid();
    }

    /** When the upgrade prompt was last shown. */
    public synchronized void setLastPromptTime(long time) {
        pref.edit().putLong(UPGRADE_LAST_PROMPT_TIME, time).apply();
    }

    // the editor's bling tool
    private static final String BLING_TEMPLATES = "bling.templates";

    /**
     * The bling tool's templates as the server lists them (GET /v1/template/list on the API host),
     * kept in the settings; the kept copy when the server can't be reached, null when there is none.
     * The request runs on the calling thread.
     */
    public lorriren.model.api.response.NTemplateResponse getTemplates(
            lorriren.model.util.preference.Preference.Serializer<lorriren.model.api.response.NTemplateResponse> serializer) {
        // The host comes from the API client bean, and a new OkHttpClient is built for each call.
        lorriren.model.api.ApiClient api = lorriren.ServiceLocator.getInstance().get(lorriren.BeanKeys.BEAN_API);
        okhttp3.Request request = new okhttp3.Request.Builder().url(api.getApiHost() + "/v1/template/list").build();
        // Try-with-resources closes the response on every path. An IOException from the call or
        // from reading the body falls through to the kept copy.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            lorriren.model.api.response.NTemplateResponse templates =
                response.isSuccessful() ? serializer.readFromString(response.body().string()) : null;
            // Only a parsed answer with code 0 replaces the kept copy. For example, an HTTP 500
            // leaves templates null, and a body with a nonzero code is also passed over; both
            // return the copy that is already kept.
            if (templates != null && templates.code == 0) {
                pref.edit().putString(BLING_TEMPLATES, serializer.writeToString(templates)).apply();
                return templates;
            }
        } catch (java.io.IOException e) {
            // the kept copy below
        }
        // The kept string is the serializer's own output, so the same serializer must be used to
        // read it back.
        return serializer.readFromString(pref.getString(BLING_TEMPLATES, null));
    }
}
