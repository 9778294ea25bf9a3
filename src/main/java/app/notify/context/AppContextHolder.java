package app.notify.context;

import android.content.Context;

import app.net.context.PushContext;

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
        public volatile PushContext pushContext;

        /** The push start-up's context: kept, and its application is the context in params. */
        public void setContext(PushContext context) {
            pushContext = context;
            params.context = context.application;
        }
    }

    public static final class Params {
        public volatile Context context;
    }
}
