/*
 * Receives events as category, action and label strings, plus a detailed form with more fields.
 */
package app.core;

public interface EventSink {

    void onEvent(String category, String action, String label);

    void onEventDetailed(boolean background, String category, String action, String label, String secret, String data, String ext);
}
