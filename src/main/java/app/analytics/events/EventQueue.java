/*
 * A process-wide buffer of analytics events with a size cap. getInstance lazily creates the single
 * queue. enqueue appends under a lock on the events list, and once the cap is passed it evicts the
 * oldest entry and signals EventTracker.
 */
package app.analytics.events;

import java.util.LinkedList;

import org.json.JSONObject;

public class EventQueue {
    public static volatile EventQueue instance;

    public final LinkedList<QueuedEvent> events;

    // Constructors
    public EventQueue() {
        this.events = new LinkedList<>();
    }

    public static EventQueue getInstance() {
        if (instance == null) {
            synchronized (EventQueue.class) {
                if (instance == null)
                    instance = new EventQueue();
            }
        }
        return instance;
    }

    // Drops the oldest event and notifies the listener once more than 200 are queued
    public void enqueue(String category, String action, String label, long value, long extValue, boolean obj, JSONObject jsonObject) {
        synchronized (this.events) {
            // With 201 events queued the head is dropped and then the new event is added, so the
            // list never holds more than 201; the listener gets state 1 once for each dropped
            // event.
            if (this.events.size() > 200) {
                events.poll();
                EventTracker.notifyListener(1);
            }
            this.events.add(new QueuedEvent(category, action, label, value, extValue, obj, jsonObject));
        }
    }

    public class QueuedEvent {

        public QueuedEvent(String category, String action, String label, long value, long extValue, boolean hasExtra, JSONObject obj) {

        }
    }
}
