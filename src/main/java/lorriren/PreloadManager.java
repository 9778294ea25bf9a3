package lorriren;

import android.app.Activity;
import android.view.View;

/** Marks in the application's trace each screen whose views are built ahead of their first frame. */
public final class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public static PreloadManager a() {
        return INSTANCE;
    }

    public void preload(Activity activity, View root) {
        App.getInstance().trace("preload " + activity.getClass().getSimpleName());
    }

    public void attach(Activity activity, View root) {
        preload(activity, root);
    }

    public void a(Activity activity, View root) {
        preload(activity, root);
    }
}
