package lorriren.model.util.preference;

/**
 * A value kept in the preferences as one string.
 */
public final class Preference {
    private Preference() {
    }

    /** Converts a value to the stored string and back. */
    public interface Serializer<T> {
        String writeToString(T t);

        T readFromString(String string);
    }
}
