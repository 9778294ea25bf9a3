/*
 * Holds the string names of pages and measures as public constants. There is no behaviour here,
 * and the class cannot be created, so the names are only reached statically.
 */
package lorriren.util.analytics.event;

/**
 * The names of the pages and measures that the older screens record.
 */
public final class AnalyticsEvent {
    /**
     * Each value is its constant's name in lower case. Changing a value changes the name that is
     * recorded, even if the constant keeps its own name.
     */
    public static final String APP_START_DURATION = "app_start_duration";
    public static final String APP_START_TO_ENABLE_DURATION = "app_start_to_enable_duration";
    public static final String ASSISTANT = "assistant";
    public static final String AUTO_BACKUP_RATIO = "auto_backup_ratio";
    public static final String BACKUP_RATIO = "backup_ratio";
    public static final String FIRST_IMPORT_CLOUD_MEDIA_DURATION = "first_import_cloud_media_duration";
    public static final String FIRST_IMPORT_LOCAL_MEDIA_DURATION = "first_import_local_media_duration";
    public static final String LOAD_ALBUM_MEDIA_DURATION = "load_album_media_duration";
    public static final String LOAD_ALBUM_TAG_CONTENT_DURATION = "load_album_tag_content_duration";
    public static final String LOAD_MEDIA_LIST_DURATION = "load_media_list_duration";
    public static final String LOAD_MEDIA_LIST_QUICK_DURATION = "load_media_list_quick_duration";
    /**
     * The video-load names have no _duration suffix, unlike the names for the app, the album and
     * the media list.
     */
    public static final String LOAD_VIDEO_FAILURE = "load_video_failure";
    public static final String LOAD_VIDEO_PREPARE = "load_video_prepare";
    public static final String MOVIE_EDIT = "movie_edit";
    public static final String MOVIE_SHARE = "movie_share";
    public static final String MULTI_IMAGES_DETAIL = "multi_images_detail";
    public static final String POST_FEED_RESULT = "post_feed_result";
    public static final String PREVIEW = "preview";
    public static final String RECOMMEND_STORY = "recommend_story";
    public static final String SINGLE_IMAGE_DETAIL = "single_image_detail";
    public static final String STREAM_ASSISTANT = "stream_assistant";
    public static final String STREAM_RECOMMEND_EXPAND = "stream_recommend_expand";
    public static final String USER_FEEL_FIRST_IMPORT_MEDIA_DURATION = "user_feel_first_import_media_duration";

    /**
     * The private constructor stops instances; the class exists only to hold the constants.
     */
    private AnalyticsEvent() {
    }
}
