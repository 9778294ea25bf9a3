/*
 * Holds the string names of the shared objects registered with ServiceLocator; the class only
 * carries constants, and its private constructor keeps it from being instantiated.
 */
package lorriren;

/**
 * The names under which the program's shared objects are registered with {@link ServiceLocator}. Each value
 * is the name that the callers also write out as a plain string (for example {@code getBean("app_model")}).
 */
public final class BeanKeys {
    /**
     * Each value must stay identical to the string that callers pass by hand, since a lookup
     * matches on the exact text; changing a value here and not at those call sites makes their
     * lookups miss.
     */
    public static final String BEAN_API = "api";
    public static final String BEAN_APP_MODEL = "app_model";
    public static final String BEAN_APP_LOG = "app_log";
    public static final String BEAN_ACTIVITY_MONITOR = "activity_monitor";
    public static final String BEAN_DOWNLOAD_KIT = "download_kit";
    public static final String BEAN_JOURNAL_MODEL = "journal_model";
    public static final String BEAN_MEDIA_PATH_MODEL = "media_path_model";
    public static final String BEAN_NETWORK_MONITOR = "network_monitor";
    public static final String BEAN_NOTIFY_SPIRIT = "notify_spirit";
    public static final String BEAN_PUSH_SPIRIT = "push_spirit";
    public static final String BEAN_SCHEMA_KIT = "schema_kit";
    public static final String BEAN_SHARE_BUCKET = "share_bucket";
    public static final String BEAN_TRACE_KIT = "trace_kit";
    /**
     * Most session entries have a session_ prefix in their value, but the user model, sync,
     * red-dot and event entries use plain values, so the constant's name does not predict its
     * string.
     */
    public static final String BEAN_SESSION_MODEL = "session_model";
    public static final String BEAN_SESSION_LIB_MODEL = "session_lib_model";
    public static final String BEAN_SESSION_STREAM_MODEL = "session_stream_model";
    public static final String BEAN_SESSION_RECOMMEND_MODEL = "session_recommend_model";
    public static final String BEAN_SESSION_FACE_MODEL = "session_face_model";
    public static final String BEAN_SESSION_TAG_MODEL = "session_tag_model";
    public static final String BEAN_SESSION_STORY_MODEL = "session_story_model";
    public static final String BEAN_SESSION_DEVICE_MEDIA_MODEL = "session_device_media_model";
    public static final String BEAN_SESSION_USER_MODEL = "user_model";
    public static final String BEAN_SESSION_SYNC_SPIRIT = "sync_spirit";
    public static final String BEAN_SESSION_REDDOT_SPIRIT = "reddot_spirit";
    public static final String BEAN_SESSION_EVENT_SPIRIT = "event_spirit";
    public static final String BEAN_SESSION_MEDIA_CARD_MANAGER = "session_media_card_manager";
    public static final String BEAN_SESSION_MEDIA_SLIMER = "session_media_slimer";
    public static final String BEAN_SESSION_DATA_LOADER = "session_data_loader";
    public static final String BEAN_SESSION_CONSISTENCE_MODEL = "session_consistence_model";

    private BeanKeys() {
    }
}
