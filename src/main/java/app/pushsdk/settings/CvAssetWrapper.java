/*
 * Caches settings objects by class in a concurrent map and builds each one on its first request,
 * through its public constructor that takes one Context.
 */
package app.pushsdk.settings;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one instance of each push settings class, made from the application context.
 */
public final class CvAssetWrapper {
    private static final Map<Class<?>, Object> SETTINGS = new ConcurrentHashMap<>();

    private CvAssetWrapper() {
    }

    public static <T> T obtain(Context context, Class<T> clazz) {
        Object settings = SETTINGS.get(clazz);
        if (settings == null) {
            try {
                // The application context is passed in, so the cached instance never holds a
                // shorter-lived context; a missing constructor, or one that throws, ends in
                // IllegalArgumentException.
                settings = clazz.getConstructor(Context.class).newInstance(context.getApplicationContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no settings " + clazz.getName(), e);
            }
            // Two threads may each build an instance; putIfAbsent keeps the first one stored and
            // the other returns it, so all callers share one object.
            Object previous = SETTINGS.putIfAbsent(clazz, settings);
            if (previous != null) {
                settings = previous;
            }
        }
        return clazz.cast(settings);
    }
}
