/*
 * Names each value of the settings store and fixes its value type, its default and whether it is
 * kept; a TypedCache reads these through the CacheKey methods. Keys shared across the program are
 * the public constants; SettingsStore builds more private keys with the same constructors and
 * reads several of these constants, putting CUR_SECRET_PSW and CHECK_IN_INFO in its session cache
 * and the others it uses in its config cache. Every field is final and set once in the
 * constructor, so a key never changes after it is built and one constant can serve any cache.
 */
package app.prefs2;

/**
 * The keys of the settings store, each with the type and default of its value. A key is kept
 * across starts unless it is made with persistent false.
 */
public final class SettingKey<T> implements TypedCache.CacheKey {

    /**
     * The type argument and the ValueType are given side by side and nothing checks that they
     * agree, so a new key must pair them by hand, as here: SettingKey<Long> with ValueType.Long
     * and a Long default. Every constant in this class goes through the three-argument
     * constructor, so all of them are persistent.
     */
    public static final SettingKey<Long> APP_LAUNCH_TIMES =
            new SettingKey<>("app_launch_times", TypedCache.ValueType.Long, 0L);
    /**
     * Boolean keys here default either way: this key and the other keys ending in FIRST_SHOW
     * report true from getDefaultValue, as do a few more such as the SHOW_*_PERMISSION_DIALOG
     * keys, while most Boolean keys report false.
     */
    public static final SettingKey<Boolean> BOTTOM_MENU_BACKUP_BUBBLE_FIRST_SHOW =
            new SettingKey<>("bottom_menu_backup_bubble_first_show", TypedCache.ValueType.Boolean, true);
    /**
     * An Object key with a null default; SettingsStore reads it untyped through getValue and
     * writes it with put, both on its session cache.
     */
    public static final SettingKey<Object> CHECK_IN_INFO =
            new SettingKey<>("check_in_info", TypedCache.ValueType.Object, null);
    public static final SettingKey<Boolean> CLOSE_INVITE_MEMBER_BANNER =
            new SettingKey<>("close_invite_member_banner", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> COGNITION_POP_UP_FIRST_SHOW =
            new SettingKey<>("cognition_pop_up_first_show", TypedCache.ValueType.Boolean, true);
    public static final SettingKey<Boolean> COMPLETE_FAST_ARRANGE_GUIDE =
            new SettingKey<>("complete_fast_arrange_guide", TypedCache.ValueType.Boolean, false);
    /**
     * A String key with a null default; SettingsStore.setCurSecretPsw writes it to the session
     * cache, and CHECK_IN_INFO is the only other constant here that goes there.
     */
    public static final SettingKey<String> CUR_SECRET_PSW =
            new SettingKey<>("cur_secret_psw", TypedCache.ValueType.String, null);
    public static final SettingKey<Boolean> DEBUG_CLOUD_MEDIA_COUNT =
            new SettingKey<>("debug_cloud_media_count", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> DEBUG_MUTE_VE_MV =
            new SettingKey<>("debug_mute_ve_mv", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> DEBUG_SENIOR_FILTER_SETTINGS =
            new SettingKey<>("debug_senior_filter_settings", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> DEEP_MGR =
            new SettingKey<>("deep_mgr", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> ENABLE_LOG_V =
            new SettingKey<>("enable_log_v", TypedCache.ValueType.Boolean, false);
    /**
     * Read by SettingsStore.getExperimentFilterOptimize from the config cache; the experiment
     * getters there use these public constants rather than keys of their own.
     */
    public static final SettingKey<Boolean> EXPERIMENT_FILTER_OPTIMIZE =
            new SettingKey<>("experiment_filter_optimize", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> EXPERIMENT_FILTER_VALUE_CHANGE =
            new SettingKey<>("experiment_filter_value_change", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> GLIDE_DEBUG_MODE =
            new SettingKey<>("glide_debug_mode", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> HAS_BACKUP_CARD_SHOW =
            new SettingKey<>("has_backup_card_show", TypedCache.ValueType.Boolean, false);
    /**
     * Read by SettingsStore.getHasBrineToEntry from the config cache, with false as its default.
     */
    public static final SettingKey<Boolean> HAS_CLEAN_TOOLS_ENTRY =
            new SettingKey<>("has_clean_tools_entry", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> HAS_CLEAN_TOOLS_POPPED =
            new SettingKey<>("has_clean_tools_popped", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> HAS_CLICK_NO_BACKUP_STATUS_BAR =
            new SettingKey<>("has_click_no_backup_status_bar", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> HAS_FAST_ARRANGE_ENTRY =
            new SettingKey<>("has_fast_arrange_entry", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> HAS_FAST_ARRANGE_FIRST_DELETE =
            new SettingKey<>("has_fast_arrange_first_delete", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> HAS_SHOW_EXPLAIN_PAGE =
            new SettingKey<>("has_show_explain_page", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> HIDE_SPACE_ENTRY =
            new SettingKey<>("hide_space_entry", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Integer> INSTALL_STATUS =
            new SettingKey<>("install_status", TypedCache.ValueType.Int, 0);
    public static final SettingKey<String> INVITE_CODE_BEFORE_LOGIN =
            new SettingKey<>("invite_code_before_login", TypedCache.ValueType.String, null);
    /**
     * Read by SettingsStore.isBrineToFree; one of the few Boolean keys whose default is true.
     */
    public static final SettingKey<Boolean> IS_CLEAN_TOOLS_FREE =
            new SettingKey<>("is_clean_tools_free", TypedCache.ValueType.Boolean, true);
    /**
     * Read by SettingsStore.isDorneRenFree; like IS_CLEAN_TOOLS_FREE its default is true.
     */
    public static final SettingKey<Boolean> IS_FAST_ARRANGE_FREE =
            new SettingKey<>("is_fast_arrange_free", TypedCache.ValueType.Boolean, true);
    public static final SettingKey<Boolean> IS_FIRST_SHOW_HIDDEN_TIP =
            new SettingKey<>("is_first_show_hidden_tip", TypedCache.ValueType.Boolean, true);
    public static final SettingKey<Boolean> IS_OVERSEA =
            new SettingKey<>("is_oversea", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED =
            new SettingKey<>("is_privacy_data_protect_guide_showed", TypedCache.ValueType.Boolean, false);
    /**
     * The only Int key in this class whose default is not 0: it reports -1.
     */
    public static final SettingKey<Integer> LAST_LOGIN_METHOD =
            new SettingKey<>("last_login_method", TypedCache.ValueType.Int, -1);
    public static final SettingKey<String> LAST_MIGRATED_USER =
            new SettingKey<>("last_migrated_user", TypedCache.ValueType.String, null);
    /**
     * The default is written 0f because the diamond infers T as Float from the declared type, and
     * a plain int 0 does not box to Float, so the line would not compile.
     */
    public static final SettingKey<Float> LAST_SIMILAR_THRESHOLD =
            new SettingKey<>("last_similar_threshold", TypedCache.ValueType.Float, 0f);
    public static final SettingKey<Integer> LAST_VIP_LEVEL =
            new SettingKey<>("last_vip_level", TypedCache.ValueType.Int, 0);
    public static final SettingKey<Boolean> MEDIA_BACKUP_BUBBLE_FIRST_SHOW =
            new SettingKey<>("media_backup_bubble_first_show", TypedCache.ValueType.Boolean, true);
    /**
     * A Long key takes a long literal such as 0L for the same reason: an int literal boxes to
     * Integer, not Long.
     */
    public static final SettingKey<Long> MEMBER_TILL =
            new SettingKey<>("member_till", TypedCache.ValueType.Long, 0L);
    public static final SettingKey<Integer> MIGRATED_FROM_LITE =
            new SettingKey<>("migrated_from_lite", TypedCache.ValueType.Int, 0);
    public static final SettingKey<Long> MIN_SIZE_BIG_ASSET_CLEAN =
            new SettingKey<>("min_size_big_asset_clean", TypedCache.ValueType.Long, 104857600L);
    public static final SettingKey<Boolean> MISSION_ENTERED =
            new SettingKey<>("mission_entered", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Long> NEW_PHOTO_TIME_STAMP =
            new SettingKey<>("new_photo_time_stamp", TypedCache.ValueType.Long, 0L);
    /**
     * Written by SettingsStore.setNewPhotoToRecognize in the config cache; its default is null.
     */
    public static final SettingKey<String> NEW_PHOTO_TO_RECOGNIZE =
            new SettingKey<>("new_photo_to_recognize", TypedCache.ValueType.String, null);
    public static final SettingKey<Boolean> PERMISSION_DENIED =
            new SettingKey<>("permission_denied", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> PREVIEW_BACKUP_BUBBLE_FIRST_SHOW =
            new SettingKey<>("preview_backup_bubble_first_show", TypedCache.ValueType.Boolean, true);
    public static final SettingKey<Boolean> RATING_BEFORE_EXIT =
            new SettingKey<>("rating_before_exit", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> SAVE_BACKUP_PREVIEW =
            new SettingKey<>("save_backup_preview", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Object> SEARCH_HISTORY =
            new SettingKey<>("search_history", TypedCache.ValueType.Object, null);
    public static final SettingKey<Long> SECRET_PASSWORD_EXCEEDED_TIME =
            new SettingKey<>("secret_password_exceeded_time", TypedCache.ValueType.Long, 0L);
    public static final SettingKey<Boolean> SHOW_CAMERA_PERMISSION_DIALOG =
            new SettingKey<>("show_camera_permission_dialog", TypedCache.ValueType.Boolean, true);
    public static final SettingKey<Boolean> SHOW_CLEAN_TOOLS_POP =
            new SettingKey<>("show_clean_tools_pop", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> SHOW_DELETE_CONFIRM_DIALOG =
            new SettingKey<>("show_delete_confirm_dialog", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> SHOW_FAST_ARRANGE_POP =
            new SettingKey<>("show_fast_arrange_pop", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> SHOW_IMAGE_QUALITY_NEW_ICON =
            new SettingKey<>("show_image_quality_new_icon", TypedCache.ValueType.Boolean, true);
    public static final SettingKey<Boolean> SHOW_MOBILE_PERMISSION_DIALOG =
            new SettingKey<>("show_mobile_permission_dialog", TypedCache.ValueType.Boolean, true);
    public static final SettingKey<Boolean> SHOW_REPLACE_MASTER_DIALOG =
            new SettingKey<>("show_replace_master_dialog", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<Boolean> SHOW_STORAGE_PERMISSION_DIALOG =
            new SettingKey<>("show_storage_permission_dialog", TypedCache.ValueType.Boolean, true);
    public static final SettingKey<Boolean> SHOW_SYSTEM_REQUEST_PERMISSION_DIALOG =
            new SettingKey<>("show_system_request_permission_dialog", TypedCache.ValueType.Boolean, false);
    public static final SettingKey<String> SMS_CODE_MOBILE =
            new SettingKey<>("sms_code_mobile", TypedCache.ValueType.String, null);
    public static final SettingKey<Long> SMS_CODE_SENT_AT =
            new SettingKey<>("sms_code_sent_at", TypedCache.ValueType.Long, 0L);
    /**
     * The only String key here with a non-null default, a template with a user id placeholder;
     * SettingsStore.getTemplateAvatarUri wraps the stored string, or this default, in a new
     * PlaceholderTemplate on each call.
     */
    public static final SettingKey<String> TEMPLATE_AVATAR_URI =
            new SettingKey<>("template_avatar_uri", TypedCache.ValueType.String,
                    "https://media.photos.example/avatar/<user_id>.webp");
    public static final SettingKey<Integer> UPGRADE_IGNORE_VER =
            new SettingKey<>("upgrade_ignore_ver", TypedCache.ValueType.Int, 0);

    /**
     * The string that getKey and toString return; it, not the constant's name, identifies the key.
     */
    private final String key;
    private final TypedCache.ValueType type;
    private final T defaultValue;
    /**
     * What isPersistent reports; the three-argument constructor always passes true.
     */
    private final boolean persistent;

    /**
     * Delegates with persistent set to true, the form that every constant in this class and the
     * helpers in SettingsStore use.
     */
    public SettingKey(String key, TypedCache.ValueType type, T defaultValue) {
        this(key, type, defaultValue, true);
    }

    /**
     * Stores the four arguments as given; a null key or a default of the wrong type is not
     * rejected here.
     */
    public SettingKey(String key, TypedCache.ValueType type, T defaultValue, boolean persistent) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.persistent = persistent;
    }

    @Override
    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Every SettingKey reports false here, whatever it was built with; neither constructor takes a
     * value for it.
     */
    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the same string as toString.
     */
    @Override
    public String getKey() {
        return key;
    }

    @Override
    public TypedCache.ValueType type() {
        return type;
    }

    /**
     * Gives the bare key name, so a key placed in a log line or a string concatenation shows as,
     * for example, app_launch_times.
     */
    @Override
    public String toString() {
        return key;
    }
}
