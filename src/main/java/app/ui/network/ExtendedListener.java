package app.ui.network;

/**
 * Extends ChangeListener with one more callback that receives an error code.
 */
public interface ExtendedListener extends ChangeListener {
    void onError(int code);
}
