package lorriren.ui.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * The splash screen's media that SplashMediaPrefetchService has downloaded, newest first, kept as
 * JSON in the app's preferences; their files are "splash-<id>" in the external cache directory.
 */
public class SplashMediaModel {
    private static final String PREFS = "splash_media";
    private static final String KEY_MEDIA = "media";

    public static class SplashMedia {
        public long id;
        public String title;
    }

    public LinkedList<SplashMedia> load(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_MEDIA, null);
        LinkedList<SplashMedia> media = json == null ? null
                : new Gson().fromJson(json, new TypeToken<LinkedList<SplashMedia>>() { }.getType());
        return media != null ? media : new LinkedList<>();
    }

    public void save(Context context, LinkedList<SplashMedia> media) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_MEDIA, new Gson().toJson(media)).apply();
    }
}
