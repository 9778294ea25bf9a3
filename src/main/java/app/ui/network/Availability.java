package app.ui.network;

/**
 * Interface for an object that reports whether it is available and can be released.
 */
public interface Availability {
    boolean isAvailable();

    void release();
}
