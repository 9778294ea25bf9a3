package solid.util;

/**
 * Helpers for plain objects.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** The runtime class of the object, which must not be null. */
    public static Class<?> getClass(Object object) {
        return object.getClass();
    }
}
