/*
 * Static guard checks that throw at once when a caller breaks a precondition. The thread checks
 * compare the calling thread's Looper with the main Looper. The value checks raise
 * NullPointerException, IllegalArgumentException or IllegalStateException. The message overloads
 * pass message and args to String.format only when the check fails.
 */
package solid.util;

import android.os.Looper;

/**
 * a util class for precondition to check
 */
public final class PreconditionUtils {
    /**
     * check current thread is the main thread
     */
    public static void checkOnMainThread() {
        // A thread with no Looper has a null myLooper, so it fails this check and passes
        // checkOnAsyncThread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("must be called on main thread");
        }
    }

    /**
     * check current thread is the async thread
     */
    public static void checkOnAsyncThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("must be called on async thread");
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Returns the same reference, so a call can check and assign in one expression.
     */
    public static <T> T checkNotNull(T reference, String message, Object... args) {
        if (reference == null) {
            throw new NullPointerException(String.format(message, args));
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, String message, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, args));
        }

    }

    /**
     * Returns the trimmed value, e.g. "  id " gives "id". A null value throws NullPointerException
     * first, and an all-whitespace value throws IllegalArgumentException with the same formatted
     * message.
     */
    public static String checkNotNullOrBlank(String value, String message, Object... args) {
        checkNotNull(value, message, args);
        String trimmedValue = value.trim();
        if (trimmedValue.isEmpty()) {
            throw new IllegalArgumentException(String.format(message, args));
        }
        return trimmedValue;
    }

    public static void checkState(boolean expression, String message, Object... args) {
        if (!expression) {
            throw new IllegalStateException(String.format(message, args));
        }
    }

    private PreconditionUtils() {
    }
}
