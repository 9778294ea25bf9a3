package app.ui.network;

/**
 * Interface that pairs a boolean check with a callback that receives an integer status.
 */
public interface Callback {
    boolean check();

    void onStatus(int status);
}
