/*
 * Keeps one signed-in user's local state in a private SharedPreferences file named after the user
 * id. It offers typed getters and setters for sync switches, stream bookkeeping, hint queues,
 * clean and slim counters, secret-album unlock state and main-screen guides. Construction opens
 * the file and runs upgradeTo, which migrates keys written by an older app version before anything
 * else reads them. Per-stream entries share the key form stream.<id>.<suffix>, so deleteStream and
 * setAllStreamInvalid can find them by prefix or pattern. Most setters open a fresh editor and
 * apply it on its own, while the secret flag and the sync-switch subject live only in memory.
 */
package lorriren.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import lorriren.model.data.DataStore;
import lorriren.model.data.HintInfo;
import lorriren.model.util.Jsons;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solid.infrastructure.AbsBean;
import solid.util.L;
import solid.util.PreferencesUtils;

public class SessionModel extends AbsBean implements DataStore {
    /**
     * Log tag for the warning written when setAllStreamInvalid fails.
     */
    private static final String TAG = "SessionModel";
    private static final String HINT_INFO = "hint_info";
    private static final String HINT_STATE = "hint_state";
    private static final String HINT_LAST_ACTION_TIME = "hint_last_action_time";
    private static final String KEY_CV_MOBILE_DAY_COUNT = "cv.mobile_day_count";
    private static final String KEY_CV_MOBILE_LAST_DAY = "cv.mobile_last_day";
    /**
     * Suffixes like this one are joined to a stream id by getStreamSpecificKey, never used as
     * whole keys.
     */
    private static final String FEED_READ_TIME_SUFFIX = "oplog_read_oplog";
    private static final String LATEST_FEED_SUFFIX = "latest_feed";
    private static final String KEY_ENABLE_SYNC = "setting.enable_sync";
    private static final String KEY_ENABLE_SYNC_IN_MOBILE = "setting.enable_sync_in_mobile";
    private static final String KEY_SHOW_STREAM_GUIDE = "show.stream_guide";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String CONTACT_UPLOAD_TIME = "contact.upload.time";
    private static final String INITED_SUFFIX = "inited";
    private static final String NEW_SUFFIX = "new";
    private static final String DIRTY_SUFFIX = "dirty";   // do not use anymore
    private static final String OPLOG_SUFFIX = "oplog";   // do not use anymore
    private static final String LIBRARY_NEXT_LOG = "library.next_log";   // do not use anymore
    private static final String INIT_PHASE = "init.phase";
    private static final String INIT_MEDIA_SAVEPOINT_SUFFIX = "init_media_savepoint";   // do not use anymore
    private static final String INIT_ACTIVITY_SAVEPOINT_SUFFIX = "init_activity_savepoint";   // do not use anymore
    private static final String MEDIA_INVALID_SUFFIX = "media_invalid";   // do not use anymore
    private static final String STREAM_LIST_DIRTY = "stream.list_dirty";
    private static final String STREAM_LIST_CACHE_DIRTY = "stream.list.cache.dirty";  // do not use anymore
    private static final String STREAM_LIST_INITED = "stream.list_inited";  // do not use anymore
    private static final String STREAM_ZSET_PREV = "stream_zset_prev";  // do not use anymore
    /**
     * Starts every per-stream key; deleteStream and setAllStreamInvalid both depend on this exact
     * prefix and its dot separators.
     */
    private static final String STREAM_PREFIX = "stream";
    private static final String PASSWORD_STATE_UNLOCK = "password_state_unlock";
    private static final String UNSYNCABLE_REMINDER = "unsyncable_reminder";
    private static final String PASSWORD_UNLOCK_OVERFLOW_TIME = "password_unlock_overflow_time";
    private static final String FINGERPRINT_ENABLED = "fingerprint_enabled";
    private static final String SEARCH_HISTORY = "search.history";
    private static final String RELEASE_HISTORY = "clean_release_history";
    private static final String CLEAN_PROMPT_CLICK_TIME = "clean_prompt_click_time";
    private static final String SMS_CODE_TIME = "sms_code_time";
    private static final String LIBRARY_SCAN_MEDIA_ID = "library.scan_media_id";
    private static final String LIBRARY_PREV_OPLOG = "library.prev_oplog";  // do not use anymore
    private static final String LIBRARY_DEVICE_INITED = "library.device_inited";
    private static final String LIBRARY_INVALID = "library.invalid";
    private static final String CLOUD_MEDIA_INITED = "cloud_media.inited";
    private static final String RECYCLER_FIRST_DIALOG = "recycler_first_dialog";
    private static final String KEEP_LASTEST_WEEK_WHEN_CLEAN = "clean.keep_latest_week";
    private static final String KEY_SHOW_CLEAN_SIZE = "clean.show_size";
    private static final String FIFTEEN_DAYS_SAVE = "clean.fifteen_days_save";
    private static final String NOTIFICATION_PROMPT_TIME = "notification_prompt_time";
    private static final String CLEAN_CHECK = "clean.check";
    private static final String SELFUPDATE_PREV_ZSET = "selfupdate_prev_zset";
    private static final String FRIEND_APPLY_SET = "friend.apply_set";  // do not use anymore
    private static final String LOAD_CONTACT = "load_contact";
    private static final String JUMP_STREAM_GUIDE = "jump_stream_guide";  // do not use anymore
    private static final String LOW_STORAGE_NOTIFICATION_TIME = "low_storage_notification_time";  // do not use anymore
    /**
     * Holds the version code the file was last migrated to; its absence tells upgradeTo the file
     * is new.
     */
    private static final String VERSION = "_version_";
    private static final String SLIM_AUTO = "slim.auto";
    private static final String SLIM_KEEP_PHOTO = "slim.keep_photo";
    private static final String SLIM_AFTER_BACKUP = "slim.after_backup";
    private static final String CLEAN_TOTAL = "clean.total";
    private static final String CLEAN_FREED = "clean.freed";
    private static final String CLEAN_TIME = "clean.time";
    private static final String SLIM_VIDEO_PLAYED = "slim.video_played";
    private static final String SLIM_TOTAL = "slim.total";
    /**
     * Values stored under INIT_PHASE: getInitPhase starts at INIT_PHASE_DIR, and upgradeTo rewinds
     * the phase to INIT_PHASE_UPGRADE.
     */
    public static final int INIT_PHASE_DIR = 0;
    public static final int INIT_PHASE_MEDIA = 1;
    public static final int INIT_PHASE_UPGRADE = 50;
    public static final int INIT_PHASE_DONE = 100;
    /**
     * The per-user preferences file behind every accessor here, opened once in the constructor.
     */
    protected final SharedPreferences pref;

    public SessionModel(Context context, AppModel appModel, long userId, int versionCode) {
        // One file per user id, so two accounts on the same phone never share these keys;
        // MODE_PRIVATE keeps the file to this app.
        pref = context.getSharedPreferences("account_" + userId, Context.MODE_PRIVATE);
        // Runs before any other access so later reads see migrated values; it may call
        // setSyncEnable, which needs syncEnabledChanges, and field initializers have already run
        // by this point.
        upgradeTo(versionCode, appModel);
        // Written on every construction, so each new session starts with canLoadContact true
        // whatever an earlier session stored.
        setCanLoadContact(true);
    }

    @Override
    public void onDestroy() {
        // After the parent's teardown, clears the persisted unlock flag and unlock time plus the
        // in-memory secret state. A later session for this user must then unlock again, since a
        // stored time of 0 makes isPasswordUnlockOverflowTimeValid false.
        super.onDestroy();
        setPasswordUnlocked(false);
        setPasswordUnlockOverflowTime(0);
        markSecretState(false);
    }

    /** Records whether this user's session was entered by a sign-in on this device. */
    public synchronized void setLoggedIn(boolean loggedIn) {
        setPrefBoolean(KEY_LOGGED_IN, loggedIn);
    }

    public synchronized boolean isStreamGuideShowed() {
        return getPrefBoolean(KEY_SHOW_STREAM_GUIDE);
    }

    public synchronized void setStreamGuideShowed() {
        setPrefBoolean(KEY_SHOW_STREAM_GUIDE, true);
    }

    /** Whether the user closed the backup failed list's guide bar. */
    public synchronized boolean isVipGuideBarClosed() {
        return getPrefBoolean("show.vip_guide_bar_closed");
    }

    public synchronized void setVipGuideBarClosed() {
        setPrefBoolean("show.vip_guide_bar_closed", true);
    }

    /** The stream's own flag, which its page's header clears once the stream holds more than three media. */
    public synchronized boolean getStreamFlag(long streamId) {
        return getPrefBoolean(getStreamSpecificKey(streamId, "flag"));
    }

    public synchronized void setStreamFlag(long streamId, boolean flag) {
        setPrefBoolean(getStreamSpecificKey(streamId, "flag"), flag);
    }

    public synchronized long getContactUploadTime() {
        return pref.getLong(CONTACT_UPLOAD_TIME, 0);
    }

    public synchronized void setContactUploadTime(long time) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(CONTACT_UPLOAD_TIME, time);
        editor.apply();
    }

    public synchronized boolean isSyncEnable() {
        return pref.getBoolean(KEY_ENABLE_SYNC, false);
    }

    public synchronized void setSyncEnable(boolean enable) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_ENABLE_SYNC, enable);
        editor.apply();
        // Emits after the write, so a subscriber that calls isSyncEnable sees the new value; it
        // emits even when the value did not change. As a PublishSubject it reaches only
        // subscribers present at that moment, so the call made by upgradeTo during construction
        // reaches none.
        syncEnabledChanges.onNext(enable);
    }

    /** Each later change of the backup switch, as setSyncEnable stores it. */
    public rx.Observable<Boolean> syncEnabledChanges() {
        return syncEnabledChanges;
    }

    /** Whether the sync page keeps reminding of media that can't be backed up; on until turned off. */
    public synchronized boolean isUnsyncableReminderEnabled() {
        // Defaults to true, so a missing key means the reminder is on.
        return getPrefBoolean(UNSYNCABLE_REMINDER, true);
    }

    public synchronized boolean isSyncInMobileEnable() {
        return pref.getBoolean(KEY_ENABLE_SYNC_IN_MOBILE, false);
    }

    public synchronized void setSyncInMobileEnable(boolean enable) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_ENABLE_SYNC_IN_MOBILE, enable);
        editor.apply();
    }

    public synchronized List<String> getSearchHistory() {
        return PreferencesUtils.getStringList(pref, SEARCH_HISTORY);
    }

    public synchronized void setSearchHistory(List<String> history) {
        PreferencesUtils.putStringList(pref, SEARCH_HISTORY, history);
    }

    public synchronized long getReleaseHistory() {
        // Grows through addFreedSize, which adds each freed amount to it.
        return getPrefLong(RELEASE_HISTORY, 0);
    }

    public synchronized void setReleaseHistory(long time) {
        setPrefLong(RELEASE_HISTORY, time);
    }

    public synchronized long getCleanPromptClickTime() {
        return getPrefLong(CLEAN_PROMPT_CLICK_TIME, 0);
    }

    public synchronized void setCleanPromptClickTime(long time) {
        setPrefLong(CLEAN_PROMPT_CLICK_TIME, time);
    }

    /** When the secret password's SMS code was last sent; 0 once it is used. */
    public synchronized void setSmsCodeTime(long time) {
        setPrefLong(SMS_CODE_TIME, time);
    }

    public synchronized int getInitPhase() {
        // Defaults to INIT_PHASE_DIR, so a new or cleared file starts from the first phase.
        return getPrefInt(INIT_PHASE, INIT_PHASE_DIR);
    }

    public synchronized void setInitPhase(int phase) {
        setPrefInt(INIT_PHASE, phase);
    }

    public synchronized boolean isSelfUpdateInited() {
        // Reads the same key that setCloudMediaInited writes, so these two differently named
        // methods share one flag.
        return getPrefBoolean(CLOUD_MEDIA_INITED);
    }

    public synchronized void setCloudMediaInited() {
        setPrefBoolean(CLOUD_MEDIA_INITED, true);
    }

    public synchronized boolean isRecyclerFirstDialog() {
        // Defaults to true, so the dialog counts as first until setRecyclerFirstDialogHide stores
        // false.
        return pref.getBoolean(RECYCLER_FIRST_DIALOG, true);
    }

    public synchronized void setRecyclerFirstDialogHide() {
        setPrefBoolean(RECYCLER_FIRST_DIALOG, false);
    }


    public synchronized void deleteStream(long groupId) {
        // The trailing dot keeps stream 1 from matching stream 12: "stream.1." is not a prefix of
        // "stream.12.flag".
        String matchString = STREAM_PREFIX + "." + groupId + ".";

        // All matching keys are removed through a single editor and applied once, so the stream's
        // entries disappear in one write.
        Map<String, ?> map = pref.getAll();
        SharedPreferences.Editor editor = pref.edit();
        for (String key : map.keySet()) {
            if (key.startsWith(matchString)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public synchronized long getDeviceMediaScanId() {
        // Returns -1 until an id has been stored.
        return getPrefLong(LIBRARY_SCAN_MEDIA_ID, -1);
    }

    public synchronized void setDeviceMediaScanId(long id) {
        setPrefLong(LIBRARY_SCAN_MEDIA_ID, id);
    }

    public synchronized boolean isDeviceMediaInited() {
        return getPrefBoolean(LIBRARY_DEVICE_INITED);
    }

    public synchronized void setDeviceMediaInited() {
        setPrefBoolean(LIBRARY_DEVICE_INITED, true);
    }

    public synchronized boolean isCloudMediaOutdated() {
        // Set true by upgradeTo for files older than version 16, and cleared through
        // setCloudMediaOutdated(false).
        return getPrefBoolean(LIBRARY_INVALID);
    }

    public synchronized void setCloudMediaOutdated(boolean outdated) {
        setPrefBoolean(LIBRARY_INVALID, outdated);
    }

    public synchronized boolean isStreamInited(long streamId) {
        return getPrefBoolean(getStreamSpecificKey(streamId, INITED_SUFFIX));
    }

    public synchronized void setStreamInited(long streamId) {
        setPrefBoolean(getStreamSpecificKey(streamId, INITED_SUFFIX), true);
    }

    public synchronized void setStreamSavePointZSET(long streamId, String zset) {
        // setAllStreamInvalid calls this with an empty string for each stream found to have such a
        // key.
        setPrefString(getStreamSpecificKey(streamId, STREAM_ZSET_PREV), zset);
    }

    public synchronized boolean isStreamNew(long streamId) {
        return getPrefBoolean(getStreamSpecificKey(streamId, NEW_SUFFIX));
    }

    public synchronized void setStreamNew(long streamId, boolean isNew) {
        setPrefBoolean(getStreamSpecificKey(streamId, NEW_SUFFIX), isNew);
    }

    public synchronized long getStreamFeedReadTime(long streamId) {
        // Returns 0 until a read time is stored for the stream.
        return getPrefLong(getStreamSpecificKey(streamId, FEED_READ_TIME_SUFFIX), 0);
    }

    public synchronized void setStreamFeedReadTime(long streamId, long readTime) {
        setPrefLong(getStreamSpecificKey(streamId, FEED_READ_TIME_SUFFIX), readTime);
    }

    public synchronized String getLatestFeed(long streamId) {
        // Returns null when nothing was stored for the stream.
        return getPrefString(getStreamSpecificKey(streamId, LATEST_FEED_SUFFIX));
    }

    public synchronized void setLatestFeed(long streamId, String latestFeed) {
        setPrefString(getStreamSpecificKey(streamId, LATEST_FEED_SUFFIX), latestFeed);
    }

    public synchronized String getSelfUpdatePrevZSET() {
        return getPrefString(SELFUPDATE_PREV_ZSET);
    }

    public synchronized void setSelfUpdatePrevZSET(String timestamp) {
        setPrefString(SELFUPDATE_PREV_ZSET, timestamp);
    }

    public synchronized Queue<HintInfo> getHintInfo() {
        // Orders by descending priority, so poll returns the highest priority first; 100 is only
        // the starting capacity, not a limit.
        Queue<HintInfo> hintInfoQueue = new PriorityQueue<>(100, new Comparator<HintInfo>() {
            @Override
            public int compare(HintInfo lhs, HintInfo rhs) {
                // With priorities 5 and 2, the comparison returns -1 for the 5, so it leaves the
                // queue first; equal priorities return 0 and leave in no fixed order.
                return lhs.priority > rhs.priority ? -1 : (lhs.priority < rhs.priority ? 1 : 0);
            }
        });
        // A missing (null) or empty string skips parsing and yields an empty queue.
        if (!TextUtils.isEmpty(getPrefString(HINT_INFO))) {
            Queue<HintInfo> infoQueue = Jsons.parse(getPrefString(HINT_INFO), new TypeToken<Queue<HintInfo>>() {}.getType());
            // Re-offering each parsed item into hintInfoQueue puts the items in priority order,
            // whatever order the stored JSON held.
            for (HintInfo hintInfo : infoQueue) {
                hintInfoQueue.offer(hintInfo);
            }
        }
        return hintInfoQueue;
    }

    public synchronized void setHintInfo(String hintInfo) {
        // Stores the JSON exactly as given; getHintInfo later parses it as a collection of
        // HintInfo.
        setPrefString(HINT_INFO, hintInfo);
    }

    public synchronized HashMap<Long, Long> getHintState() {
        return Jsons.parse(getPrefString(HINT_STATE), new TypeToken<HashMap<Long, Long>>() {}.getType());
    }

    public synchronized void setHintState(HashMap<Long, Long> hintMap) {
        // Serialized as a plain map; getHintState reads the same string back with a Long-to-Long
        // type, so keys return as Long.
        setPrefString(HINT_STATE, Jsons.toJson(hintMap, HashMap.class));
    }

    public synchronized long getHintLastActionTime() {
        // Returns 0 until a first action time is stored.
        return getPrefLong(HINT_LAST_ACTION_TIME, 0);
    }

    public synchronized void setHintLastActionTime(long timestamp) {
        setPrefLong(HINT_LAST_ACTION_TIME, timestamp);
    }

    public synchronized int getCVTodayMobileCount() {
        // The count and the day it belongs to live under separate keys and are written by separate
        // setters.
        return getPrefInt(KEY_CV_MOBILE_DAY_COUNT, 0);
    }

    public synchronized void setCVTodayMobileCount(int count) {
        setPrefInt(KEY_CV_MOBILE_DAY_COUNT, count);
    }

    public synchronized int getCVMobileLastDay() {
        return getPrefInt(KEY_CV_MOBILE_LAST_DAY, 0);
    }

    public synchronized void setCVMobileLastDay(int lastDay) {
        setPrefInt(KEY_CV_MOBILE_LAST_DAY, lastDay);
    }

    public synchronized void setPasswordUnlocked(boolean state) {
        // Persisted rather than kept in memory; onDestroy stores false here.
        setPrefBoolean(PASSWORD_STATE_UNLOCK, state);
    }

    public synchronized boolean isPasswordStateUnlocked() {
        return getPrefBoolean(PASSWORD_STATE_UNLOCK);
    }

    /**
     * Kept only in memory, never written to the preferences, so it is lost with the instance; its
     * accessors are synchronized like the rest.
     */
    private boolean secretState = false;
    /**
     * Created with the instance; setSyncEnable pushes each value it stores.
     */
    private final rx.subjects.PublishSubject<Boolean> syncEnabledChanges = rx.subjects.PublishSubject.create();

    public synchronized boolean isSecretState() {
        return secretState;
    }

    public synchronized void markSecretState(boolean state) {
        secretState = state;
    }

    /** Whether a fingerprint unlocks the secret album in place of the password. */
    public synchronized boolean isFingerprintEnabled() {
        return getPrefBoolean(FINGERPRINT_ENABLED);
    }

    public synchronized void setFingerprintEnabled(boolean enabled) {
        setPrefBoolean(FINGERPRINT_ENABLED, enabled);
    }

    public synchronized void setPasswordUnlockOverflowTime(long time) {
        setPrefLong(PASSWORD_UNLOCK_OVERFLOW_TIME, time);
    }

    public synchronized boolean isPasswordUnlockOverflowTimeValid() {
        // True for less than ten minutes after the stored time: stored at T, a check at T plus 9
        // minutes passes and at T plus 10 minutes fails, because the comparison is strict. A
        // stored 0 always fails.
        return ((System.currentTimeMillis() - getPrefLong(PASSWORD_UNLOCK_OVERFLOW_TIME, 0)) < TimeUnit.MINUTES.toMillis(10));
    }

    public synchronized boolean canLoadContact() {
        // The default here is false, but the constructor stores true each time.
        return getPrefBoolean(LOAD_CONTACT);
    }

    public synchronized void setCanLoadContact(boolean can) {
        setPrefBoolean(LOAD_CONTACT, can);
    }

    public synchronized boolean shouldKeepLatestWeekWhenClean() {
        // Defaults to true, so the latest week is kept unless the user turns this off.
        return getPrefBoolean(KEEP_LASTEST_WEEK_WHEN_CLEAN, true);
    }

    public synchronized void setKeepLatestWeekWhenClean(boolean keep) {
        setPrefBoolean(KEEP_LASTEST_WEEK_WHEN_CLEAN, keep);
    }

    public synchronized boolean isFifteenDaysSaveEnabled() {
        return getPrefBoolean(FIFTEEN_DAYS_SAVE);
    }

    public synchronized void setFifteenDaysSaveEnabled(boolean enabled) {
        setPrefBoolean(FIFTEEN_DAYS_SAVE, enabled);
    }

    public synchronized boolean isCleanCheckEnabled() {
        return getPrefBoolean(CLEAN_CHECK);
    }

    public synchronized void setCleanCheckEnabled(boolean enabled) {
        setPrefBoolean(CLEAN_CHECK, enabled);
    }

    public synchronized long getNotificationPromptTime() {
        return getPrefLong(NOTIFICATION_PROMPT_TIME, 0);
    }

    public synchronized void setNotificationPromptTime(long time) {
        setPrefLong(NOTIFICATION_PROMPT_TIME, time);
    }

    public synchronized boolean isCleanSizeShouldShow(long targetSize) {
        // With 500 last shown, a target of 500 returns false and 600 returns true; a target of 0
        // or less always returns false.
        return getPrefLong(KEY_SHOW_CLEAN_SIZE, 0) != targetSize && targetSize > 0;
    }

    public synchronized void setCleanSizeShowed(long targetSize) {
        // Remembers the size just shown so isCleanSizeShouldShow won't offer the same size again.
        setPrefLong(KEY_SHOW_CLEAN_SIZE, targetSize);
    }

    /** Auto slim: deleting the phone's copies of backed-up media; off until the user turns it on. */
    public synchronized boolean isAutoSlimEnabled() {
        return getPrefBoolean(SLIM_AUTO);
    }

    public synchronized void setAutoSlimEnabled(boolean enabled) {
        setPrefBoolean(SLIM_AUTO, enabled);
    }

    public synchronized boolean isKeepSlimPhoto() {
        // Defaults to true, so photos are kept unless the user turns this off.
        return getPrefBoolean(SLIM_KEEP_PHOTO, true);
    }

    public synchronized void setKeepSlimPhoto(boolean keep) {
        setPrefBoolean(SLIM_KEEP_PHOTO, keep);
    }

    /** Whether the media only in the cloud are downloaded without asking; nothing turns it on yet. */
    public synchronized boolean isAutoDownloadEnabled() {
        return getPrefBoolean("download.auto");
    }

    /** Whether a download of all media was paused; nothing pauses one yet. */
    public synchronized boolean isDownloadPaused() {
        return getPrefBoolean("download.paused");
    }

    /** True: slim right after backup; false: only when the phone runs short of space. */
    public synchronized boolean isSlimAfterBackup() {
        return getPrefBoolean(SLIM_AFTER_BACKUP);
    }

    public synchronized void setSlimAfterBackup(boolean afterBackup) {
        setPrefBoolean(SLIM_AFTER_BACKUP, afterBackup);
    }

    /** The bytes that the clean being started is to free; none of them is freed yet. */
    public synchronized void saveCleanedSize(long size) {
        // Each new clean resets the freed count to 0; the two values are written by separate
        // applies.
        setPrefLong(CLEAN_TOTAL, size);
        setPrefLong(CLEAN_FREED, 0);
    }

    public synchronized long getStorageTotal() {
        // Reads the total that saveCleanedSize stored for the current clean.
        return getPrefLong(CLEAN_TOTAL, 0);
    }

    /** The bytes of the running (or last) clean freed so far. */
    public synchronized long getReservedSize() {
        return getPrefLong(CLEAN_FREED, 0);
    }

    /** Counts bytes a clean freed, in the running clean and in the release history. */
    public synchronized void addFreedSize(long size) {
        // After saveCleanedSize(1000), addFreedSize(300) leaves 300 freed of 1000 and adds 300 to
        // the release history.
        setPrefLong(CLEAN_FREED, getReservedSize() + size);
        setReleaseHistory(getReleaseHistory() + size);
    }

    public synchronized void saveCleanTime(long time) {
        setPrefLong(CLEAN_TIME, time);
    }

    /** Whether the slim screen's welcome video was played to its end or closed. */
    public synchronized boolean isSlimVideoPlayed() {
        return getPrefBoolean(SLIM_VIDEO_PLAYED);
    }

    public synchronized void setSlimVideoPlayed(boolean played) {
        setPrefBoolean(SLIM_VIDEO_PLAYED, played);
    }

    /** The bytes that auto slim freed on this phone so far. */
    public synchronized long getTotalUsedSize() {
        return getPrefLong(SLIM_TOTAL, 0);
    }

    public synchronized void addSlimmedSize(long size) {
        // Accumulates into SLIM_TOTAL, which getTotalUsedSize reads back.
        setPrefLong(SLIM_TOTAL, getTotalUsedSize() + size);
    }

    /**
     * get key for stream
     *
     * @param streamId group id
     * @param suffix   suffix
     * @return specific key
     */
    private String getStreamSpecificKey(long streamId, String suffix) {
        // Stream 42 with suffix "inited" gives "stream.42.inited".
        return STREAM_PREFIX + "." + streamId
                + "." + suffix;
    }

    /**
     * get string value from SharedPreference
     *
     * @param key key
     * @return value of that key
     */
    private String getPrefString(String key) {
        // Returns null when the key is absent.
        return pref.getString(key, null);
    }

    /** The tags among the album page's frequent albums, each as "tagId,partition". */
    public Set<String> getFavoriteTags() {
        // Copies the set, so changes made by the caller never touch the one SharedPreferences
        // returned.
        return new java.util.HashSet<>(pref.getStringSet("album.favorite_tags", java.util.Collections.emptySet()));
    }

    /** The people among the album page's frequent albums, each as "personId,partition". */
    public Set<String> getFavoritePeople() {
        return new java.util.HashSet<>(pref.getStringSet("album.favorite_people", java.util.Collections.emptySet()));
    }

    private void setPrefString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private boolean getPrefBoolean(String key) {
        // A missing key reads as false.
        return pref.getBoolean(key, false);
    }

    private boolean getPrefBoolean(String key, boolean defValue) {
        return pref.getBoolean(key, defValue);
    }

    private void setPrefBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private int getPrefInt(String key, int defValue) {
        return pref.getInt(key, defValue);
    }

    private void setPrefInt(String key, int value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private long getPrefLong(String key, long defValue) {
        return pref.getLong(key, defValue);
    }

    private void setPrefLong(String key, long value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    // migrates preferences stored by an older version of the app
    private void upgradeTo(int versionCode, AppModel appModel) {
        SharedPreferences.Editor editor;
        // A file without the version key is new and takes the else branch, with no migration.
        if (pref.contains(VERSION)) {
            int prevVersion = pref.getInt(VERSION, 0);
            // An equal or lower version code leaves the file untouched, and the stored version is
            // not rewritten.
            if (versionCode > prevVersion) {
                editor = pref.edit();

                // The wipe is committed synchronously, so it lands before the writes made below
                // through their own editors.
                if (prevVersion < 14) {
                    editor.clear();
                    editor.commit();
                    // Goes into the outer editor and is applied at the end together with the new
                    // version.
                    editor.putInt(INIT_PHASE, INIT_PHASE_UPGRADE);
                }

                if (prevVersion < 16) {
                    // These setters use their own editors, so they take effect at once, after the
                    // clear above.
                    setCloudMediaOutdated(true);
                }

                if (prevVersion < 18) {
                    // Copies the sync switches from the app-wide properties into this user's file.
                    setSyncEnable(appModel.getBooleanProperty(AppModel.Property.SettingEnableSync));
                    setSyncInMobileEnable(appModel.getBooleanProperty(AppModel.Property.SettingEnableSyncInMobile));
                }

                if (prevVersion < 29) {
                    // Going from version 13 to 40 runs every branch: it wipes the file, marks
                    // cloud media outdated, copies the sync settings, clears the stream save
                    // points, empties the self-update zset and stores phase 50 with version 40.
                    setAllStreamInvalid();
                }

                if (prevVersion < 37) {
                    setSelfUpdatePrevZSET("");
                    editor.putInt(INIT_PHASE, INIT_PHASE_UPGRADE);
                }

                // Written last, in the same apply as any INIT_PHASE change.
                editor.putInt(VERSION, versionCode);
                editor.apply();
            }
        } else {
            editor = pref.edit();
            // Records the current version so the next construction has something to compare
            // against.
            editor.putInt(VERSION, versionCode);
            editor.apply();
        }
    }

    /**
     * Clears the zset save point of every stream stored in the preferences.
     */
    private void setAllStreamInvalid() {
        try {
            // Matches keys such as "stream.42.stream_zset_prev", capturing 42 as group 1.
            Pattern pattern = Pattern.compile(STREAM_PREFIX + "\\.(\\d+)\\." + STREAM_ZSET_PREV);
            Map<String, ?> map = pref.getAll();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                Matcher matcher = pattern.matcher(key);
                if (matcher.find()) {
                    // parseLong throws on a digit run beyond the long range; the catch below then
                    // ends the whole pass.
                    long groupId = Long.parseLong(matcher.group(1));
                    // Each clear goes through its own editor while the loop walks the map that
                    // getAll returned.
                    setStreamSavePointZSET(groupId, "");
                }
            }
        } catch (Throwable t) {
            // The failure is only logged, so construction continues without the remaining save
            // points cleared.
            L.w(TAG, "cannot set all stream invalid: " + t.toString());
        }
    }

    // main screen: how often it opened, its last tab, the new user's profile guide, the action kept for after the start
    private static final String LAUNCH_COUNT = "main.launch_count";
    private static final String LAST_TAB = "main.last_tab";
    private static final String NEW_USER = "main.new_user";
    private static final String PROFILE_GUIDE_STEP = "main.profile_guide_step";
    private static final String NEXT_ACTION = "main.next_action";

    public synchronized int getLaunchCount() {
        // Returns 0 before the first launch count is stored.
        return getPrefInt(LAUNCH_COUNT, 0);
    }

    public synchronized void setLaunchCount(int count) {
        setPrefInt(LAUNCH_COUNT, count);
    }

    public synchronized int getLastTab() {
        return getPrefInt(LAST_TAB, 0);
    }

    public synchronized void setLastTab(int index) {
        setPrefInt(LAST_TAB, index);
    }

    /** True until the profile guide of a user who signed up on this phone has run. */
    public synchronized boolean isNewUser() {
        // A missing key reads as false, so only setNewUser(true) marks a user as new.
        return pref.getBoolean(NEW_USER, false);
    }

    public synchronized void setNewUser(boolean newUser) {
        setPrefBoolean(NEW_USER, newUser);
    }

    public synchronized int getProfileGuideStep() {
        // Returns 0 before any step is stored.
        return getPrefInt(PROFILE_GUIDE_STEP, 0);
    }

    public synchronized void setProfileGuideStep(int step) {
        setPrefInt(PROFILE_GUIDE_STEP, step);
    }

    /** The action (a schema url) that the main screen opens once the start is done; null when none. */
    public synchronized String getNextAction() {
        return pref.getString(NEXT_ACTION, null);
    }

    private static final String WELCOME_VERSION = "main.welcome_version";

    /** The version of the welcome guide the user has seen; 0 before any. */
    public synchronized int getWelcomeVersion() {
        return getPrefInt(WELCOME_VERSION, 0);
    }

    public synchronized void setWelcomeVersion(int version) {
        setPrefInt(WELCOME_VERSION, version);
    }

    // photos tab: the library's footer, the media tab's badge, the backup guide and the upgrade tip.
    public synchronized void setFooterHidden(boolean hidden) {
        setPrefBoolean("library.footer_hidden", hidden);
    }

    public synchronized void setMediaBadgeCount(int count) {
        pref.edit().putInt("media_badge_count", count).apply();
    }

    /** The guide to the chosen media's backup action shows until it has been shown once. */
    public synchronized boolean shouldShowBackupGuide() {
        // Negated, so a missing key means the guide still shows.
        return !getPrefBoolean("show.backup_guide_shown");
    }

    public synchronized void setBackupGuideShown() {
        setPrefBoolean("show.backup_guide_shown", true);
    }

    /** When the user last followed the tip to upgrade the app. */
    public synchronized void setUpgradeTipTime(long time) {
        pref.edit().putLong("upgrade_tip_time", time).apply();
    }

    // Part d (the album page): the album page adds to and takes from the frequent albums; an album's chosen cover.
    public void setFavoriteTags(Set<String> tags) {
        // Stores a copy, so later edits to the caller's set don't reach the stored one;
        // getFavoriteTags reads the same key.
        pref.edit().putStringSet("album.favorite_tags", new java.util.HashSet<>(tags)).apply();
    }

    /** The md5 of the album's chosen cover; null while none was chosen. */
    public String getAlbumCover(long albumId) {
        // Each album has its own key, "album.cover." followed by the album id.
        return getPrefString("album.cover." + albumId);
    }

    public void setAlbumCover(long albumId, String md5) {
        setPrefString("album.cover." + albumId, md5);
    }
}
