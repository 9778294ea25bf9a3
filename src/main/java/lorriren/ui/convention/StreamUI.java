package lorriren.ui.convention;

/**
 * Marks a screen that shows one shared stream.
 */
public interface StreamUI {
    long getStreamId();
}
