/*
 * Fans out each event it receives to every registered EventSink, passing the arguments through
 * unchanged.
 */
package app.device.util;

import app.core.EventSink;

import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerBroadcaster implements EventSink {
    /**
     * Copy-on-write set, so duplicates are stored once and each broadcast iterates a snapshot;
     * listeners added or removed during delivery do not affect that pass.
     */
    public final CopyOnWriteArraySet<EventSink> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void onEvent(String eventType, String key, String value) {
        for (EventSink listener : listeners) {
            listener.onEvent(eventType, key, value);
        }
    }

    @Override
    public void onEventDetailed(boolean enabled, String eventType, String key, String value, String extra1, String extra2, String extra3) {
        for (EventSink listener : listeners) {
            listener.onEventDetailed(enabled, eventType, key, value, extra1, extra2, extra3);
        }
    }
}
