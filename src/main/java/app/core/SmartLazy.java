package app.core;

/**
 * Holds the value it is given; a caller replaces the whole holder to swap the value.
 */
public class SmartLazy<T> {
    public final T value;

    public SmartLazy(T value) {
        this.value = value;
    }
}
