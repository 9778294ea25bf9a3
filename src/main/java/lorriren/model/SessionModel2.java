package lorriren.model;

import android.content.Context;

/**
 * The signed-in user's settings as the newer screens ask for them, in the same per-account store as
 * SessionModel. It is the bean that "session_model" hands out, so SessionModel's callers keep working.
 */
public class SessionModel2 extends SessionModel implements UserPrefs {
    private static final String KEY_SHOW_TAG_SELF = "people.show_tag_self";
    private static final String KEY_IMPORT_FOLDERS = "library.import_folders";
    private static final String KEY_ENABLE_FAST_CV = "setting.enable_fast_cv";
    private static final String KEY_ENABLE_STREAM_SUGGESTION = "setting.enable_stream_suggestion";
    private static final String KEY_BABY_JOIN_TIP = "stream.baby_join_tip.";
    private static final String KEY_STREAM_TAB = "stream.tab.";
    private static final String KEY_INVITE_HEADER = "stream.invite_header.";
    private static final String KEY_INVITE_TIP = "stream.invite_tip.";

    public SessionModel2(Context context, AppModel appModel, long userId, int versionCode) {
        super(context, appModel, userId, versionCode);
    }

    /** The app's version name, as the settings show it. */
    public String getCurrentVersion() {
        return lorriren.VersionUtils.getVersion(lorriren.App.getInstance());
    }

    /** True until the user has dismissed the prompt to tag their own face. */
    public synchronized boolean shouldShowTagSelf() {
        return pref.getBoolean(KEY_SHOW_TAG_SELF, true);
    }

    public synchronized void setShowTagSelf(boolean show) {
        pref.edit().putBoolean(KEY_SHOW_TAG_SELF, show).apply();
    }

    /** The import folders saved by the media import, as JSON; null before the first import. */
    public synchronized String getImportFolders() {
        return pref.getString(KEY_IMPORT_FOLDERS, null);
    }

    public synchronized void setImportFolders(String json) {
        pref.edit().putString(KEY_IMPORT_FOLDERS, json).apply();
    }

    @Override
    public synchronized boolean isFastCvEnabled() {
        return pref.getBoolean(KEY_ENABLE_FAST_CV, false);
    }

    @Override
    public synchronized void setFastCvEnabled(boolean enabled) {
        pref.edit().putBoolean(KEY_ENABLE_FAST_CV, enabled).apply();
    }

    public synchronized boolean isStreamSuggestionEnabled() {
        return pref.getBoolean(KEY_ENABLE_STREAM_SUGGESTION, false);
    }

    public synchronized void setStreamSuggestionEnabled(boolean enabled) {
        pref.edit().putBoolean(KEY_ENABLE_STREAM_SUGGESTION, enabled).apply();
    }

    @Override
    public synchronized boolean shouldShowBabyJoinTip(long streamId) {
        return pref.getBoolean(KEY_BABY_JOIN_TIP + streamId, true);
    }

    @Override
    public synchronized void setShowBabyJoinTip(long streamId, boolean show) {
        pref.edit().putBoolean(KEY_BABY_JOIN_TIP + streamId, show).apply();
    }

    @Override
    public synchronized int getStreamTab(long streamId) {
        return pref.getInt(KEY_STREAM_TAB + streamId, -1);
    }

    @Override
    public synchronized void setStreamTab(long streamId, int position) {
        pref.edit().putInt(KEY_STREAM_TAB + streamId, position).apply();
    }

    @Override
    public synchronized boolean isInviteHeaderEnabled(long streamId) {
        return pref.getBoolean(KEY_INVITE_HEADER + streamId, true);
    }

    @Override
    public synchronized void setInviteHeaderEnabled(long streamId, boolean enabled) {
        pref.edit().putBoolean(KEY_INVITE_HEADER + streamId, enabled).apply();
    }

    /** True the first time it is asked for this stream, so that its invite tip shows once. */
    public synchronized boolean shouldShowInviteTip(long streamId) {
        boolean show = pref.getBoolean(KEY_INVITE_TIP + streamId, true);
        if (show) {
            pref.edit().putBoolean(KEY_INVITE_TIP + streamId, false).apply();
        }
        return show;
    }

    /** Whether the loading tip of the online filter of this key has been shown. */
    public synchronized boolean hasShownFilterTip(String filterKey) {
        return pref.getBoolean(KEY_FILTER_TIP + filterKey, false);
    }

    public synchronized void setFilterTipShown(String filterKey) {
        pref.edit().putBoolean(KEY_FILTER_TIP + filterKey, true).apply();
    }

    private static final String KEY_FILTER_TIP = "editor.filter_tip.";
}
