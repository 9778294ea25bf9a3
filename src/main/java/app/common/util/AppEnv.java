package app.common.util;

import android.app.Application;

/**
 * The application, as the push start-up sets it.
 */
public final class AppEnv {
    public static volatile Application app;

    private AppEnv() {
    }

    public static void init(Application application) {
        app = application;
    }
}
