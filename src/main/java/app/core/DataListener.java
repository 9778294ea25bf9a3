package app.core;

/**
 * Receives an event's data; DataSubscriber passes each DataEvent's data here.
 */
public interface DataListener {
    void onData(Object data);
}
