/*
 * Holds app-wide constants. These are request codes and result and extra keys for activity
 * intents, service hosts and web page addresses, and size, time and count limits. Placeholder tag
 * sets are also kept here. All values are fixed at class load except CHANNEL and
 * IS_STARTING_CHANNEL, which stay mutable.
 */
package lorriren.util;

import android.os.Build;
import androidx.annotation.DrawableRes;

import lorriren.model.data.Tag;

import tc.lorriren.R;

public final class Constants {

    /**
     * Request codes used to tell activity results apart; each is distinct.
     */
    public static final class Request {
        public static final int SELECT_MEDIA = 100;
        public static final int CONFIRM_REGION = 101;
    }

    public static final class Result {
        public static final String FACE_CONFIRMED = "face_confirmed";
    }

    /**
     * Intent extra keys; an intent holds one value per key, so keys that share a value name the
     * same extra.
     */
    public static final class Extra {
        public static final String DIR_PATH = "dir_path";
        public static final String MEDIA_KEY = "media_key";
        public static final String TITLE = "title";
        public static final String TYPE = "type";
        public static final String CLUSTER_ID = "cluster_id";
        public static final String STREAM_ID = "stream_id";
        public static final String TAG_ID = "tag_id";
        public static final String TAG_TYPE = "tag_type";
        public static final String PEOPLE_ID = "people_id";
        public static final String SHOW_COMMENTS = "show_comments";
        public static final String ENTITY_ID = "entity_id";
        public static final String USER_ID = "user_id";
        public static final String URL = "url";
        public static final String SELECTED_MEDIA_KEYS = "selected_media_keys";
        public static final String SUGGESTION_ID = "suggestion_id";
        public static final String KEY_RESET_PASSWORD = "reset_password";
        /**
         * Same value as TYPE, so an intent cannot carry both as separate extras.
         */
        public static final String SECRET_TYPE = "type";
        public static final String FROM = "from";
        public static final String STAT_KEY = "stat_key";

        public static final String SHOW_SECRET = "show_secret";

        public static final String MULTIPLE_CHOICE = "multiple_choice";
        public static final String SEARCH_QUERY = "search_query";
        public static final String SEARCH_TYPE = "search_type";

        public static final String TAG_NAME = "tag_name";
        public static final String RIGHT_TEXT = "right_text";
    }

    /**
     * The testing host is used only when a caller picks it over API_HOST.
     */
    public static final String API_HOST = "https://api.photoapp.example";
    public static final String TEST_API_HOST = "http://testing.api.photoapp.example";
    public static final String STATIC_HOST = "https://static.photoapp.example";
    public static final String WEB_URL = "https://photoapp.example";
    /**
     * Page addresses below are built by appending paths to WEB_URL.
     */
    public static final String ICON_URL = WEB_URL + "/images/icon-150.png";

    public static final String URL_RETRIEVE_PASSWORD = WEB_URL + "/guides/guide-forgot.html";
    public static final String INVITE_URL = WEB_URL + "/webviews/rewards/invitation.html";
    public static final String ACHIEVEMENTS_URL = WEB_URL + "/webviews/rewards/";
    /**
     * Contains a %s slot that String.format fills with a value before use.
     */
    public static final String ABOUT_URL_TEMPLATE = WEB_URL + "/about.html?v=%s";

    public static final int UPLOAD_THUMB_QUALITY = 75;
    public static final int UPLOAD_LOG_TRY_MAX_COUNT = 3;
    /**
     * 10 × 1024 × 1024 = 10485760 bytes.
     */
    public static final long API_CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * 24 × 60 × 60 × 1000 = 86400000, one day in milliseconds; HINT_ONE_PERIOD is seven times
     * that.
     */
    public static final long HINT_PERIOD = 24 * 60 * 60 * 1000L;
    public static final long HINT_ONE_PERIOD = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Fourteen days and seven days in milliseconds. The two size thresholds below are 500 MiB
     * (524288000 bytes) and 100 MiB (104857600 bytes), and both products still fit in int before
     * widening to long.
     */
    public static final long INTERVAL_CLEAN_PROMPT = 14 * 24 * 60 * 60 * 1000L;
    public static final long INTERVAL_CLEAN_KEEP = 7 * 24 * 60 * 60 * 1000L;
    public static final long THRESHOLD_CLEAN_SIZE = 500 * 1024 * 1024;
    public static final long THRESHOLD_LOW_STORAGE = 100 * 1024 * 1024;

    /**
     * Non-final so it can be replaced at runtime; it starts equal to DEFAULT_CHANNEL.
     */
    public static String CHANNEL = "dev";
    public static boolean IS_STARTING_CHANNEL = false;

    public static final long SPLASH_DURATION = 1200;

    public static final int TAG_EXPAND_DURATION = 150;
    public static final int ANIM_SHORT_DURATION = 100;

    public static final int REPEAT_CLICK_INTERVAL = 1000;
    public static final long FAST_SCROLLER_MIN_MEDIA_COUNT = 50;
    public static final int AUTO_HIDE_TOOLBAR_DELAY = 3000;

    public static final int LIB_FIRST_LOAD_LIMIT = 50;
    public static final String DEFAULT_CHANNEL = "dev";
    public static final int ENTER_FEEDBACK_MODE_THRESHOLD = 10;
    public static final int PROMPT_FEEDBACK_MODE_THRESHOLD = 5;
    public static final int MAX_WORD_LENGTH = 16;

    public static final int MAX_REGION_LABEL_COUNT = 90;
    /**
     * 1000 × 60 = 60000, one minute if read as milliseconds.
     */
    public static final long SMS_CODE_RESEND_INTERVAL = 1000 * 60;
    public static final int PASSWORD_RETRY_COUNT = 5;

    /**
     * 10 MiB cap for the disk LRU cache, storing one value per entry.
     */
    public static final int LRU_DISK_MAXSIZE = 10 * 1024 * 1024;
    public static final int LRU_DISK_VALUE_COUNT = 1;

    /**
     * Picked once at class load, using the notification_small drawable from Lollipop on and the
     * launcher icon on older systems.
     */
    @DrawableRes
    public static final int SMALL_ICON = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
            R.drawable.notification_small : R.drawable.ic_launcher;

    /**
     * Each of the three placeholder sets below holds four fixed Tag entries that share the same
     * leading arguments and differ only in label and drawable.
     */
    public static final Tag[] PEOPLE_PH_TAGS = {
            new Tag(0, 6, "爸爸", "爸爸", true, R.drawable.img_baba),
            new Tag(0, 6, "妈妈", "妈妈", true, R.drawable.img_mama),
            new Tag(0, 6, "朋友", "朋友", true, R.drawable.img_pengyou),
            new Tag(0, 6, "同事", "同事", true, R.drawable.img_tongshi)
    };

    public static final Tag[] LOCATION_PH_TAGS = {
            new Tag(0, 6, "北京", "北京", true, R.drawable.img_beijing),
            new Tag(0, 6, "深圳", "深圳", true, R.drawable.img_shenzhen),
            new Tag(0, 6, "上海", "上海", true, R.drawable.img_shanghai),
            new Tag(0, 6, "广州", "广州", true, R.drawable.img_guangzhou)
    };

    public static final Tag[] ENTITY_PH_TAGS = {
            new Tag(0, 6, "宝宝", "宝宝", true, R.drawable.img_baobao),
            new Tag(0, 6, "合影", "合影", true, R.drawable.img_heying),
            new Tag(0, 6, "美食", "美食", true, R.drawable.img_meishi),
            new Tag(0, 6, "风景", "风景", true, R.drawable.img_fengjing)
    };

}
