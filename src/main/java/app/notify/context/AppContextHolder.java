package app.notify.context;

import android.content.Context;

/**
 * The push configuration that the notification side reads, with the application context in its
 * params.
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private final Config config = new Config();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static final class Config {
        public final Params params = new Params();
    }

    public static final class Params {
        public volatile Context context;
    }
}
