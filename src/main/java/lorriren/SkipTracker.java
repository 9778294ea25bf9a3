package lorriren;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import lorriren.model.data.Notice;

import rx.Observable;
import rx.schedulers.Schedulers;

/** Reports that a user skipped an optional step of the first start. */
public class SkipTracker {
    private int skips;

    /** Counts the skip and reports it with how many came before in this screen. */
    public void trackSkip() {
        skips++;
        Analytics2.logEvent("skip", skips);
    }

    // main screen: the operators' notice, offered at most once a day and each notice once
    private static final String NOTICE_PREFS = "main_notice";
    private static final String KEY_NOTICE = "notice";
    private static final String KEY_SHOWN_ID = "shown_id";
    private static final String KEY_SHOWN_TIME = "shown_time";
    private static final String KEY_DISABLED = "disabled";
    private static final long NOTICE_INTERVAL = 24 * 60 * 60 * 1000L;

    /** While the notice's dialog is open. */
    public boolean dialogShowing;
    private Notice fetched;

    private static SharedPreferences noticePrefs() {
        return App.getInstance().getSharedPreferences(NOTICE_PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the user turned the notices off. */
    public boolean isDisabled() {
        return noticePrefs().getBoolean(KEY_DISABLED, false);
    }

    /** Whether a day has passed since a notice was last shown (or none was). */
    public boolean isDue() {
        return System.currentTimeMillis() - noticePrefs().getLong(KEY_SHOWN_TIME, 0) >= NOTICE_INTERVAL;
    }

    /** The notice stored for this app (as JSON), read off the main thread; nothing while none is stored. */
    public Observable<Notice> fetchNotice() {
        return Observable.fromCallable(() -> new Gson().fromJson(noticePrefs().getString(KEY_NOTICE, null), Notice.class))
                .filter(notice -> notice != null)
                .subscribeOn(Schedulers.io());
    }

    /** True for a notice with a page to open that is not the one shown last, and no dialog is open. */
    public boolean shouldShow(Notice notice) {
        if (notice == null || TextUtils.isEmpty(notice.url) || dialogShowing
                || TextUtils.equals(notice.id, noticePrefs().getString(KEY_SHOWN_ID, null))) {
            return false;
        }
        fetched = notice;
        return true;
    }

    /** Remembers the notice that shouldShow let through, and when it was shown. */
    public void markShown() {
        noticePrefs().edit()
                .putString(KEY_SHOWN_ID, fetched == null ? null : fetched.id)
                .putLong(KEY_SHOWN_TIME, System.currentTimeMillis())
                .apply();
    }
}
