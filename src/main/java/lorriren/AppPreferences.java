package lorriren;

import android.content.Context;
import android.content.SharedPreferences;

import lorriren.model.AppSetting;

/** The app-wide settings of {@link AppSetting.Key}, kept in the app's shared preferences. */
public final class AppPreferences {
    private static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(AppSetting.Key key) {
        return preferences().getBoolean(key.name(), false);
    }

    public void putBoolean(AppSetting.Key key, boolean value) {
        preferences().edit().putBoolean(key.name(), value).apply();
    }

    /** The newest feedback message seen; later checks ask only for messages after it. */
    public int getLastFeedbackId() {
        return preferences().getInt("last_feedback_id", 0);
    }

    public void setLastFeedbackId(int id) {
        preferences().edit().putInt("last_feedback_id", id).apply();
    }

    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }
}
