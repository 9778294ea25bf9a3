/*
 * Runnable that gives one event to one listener. It delivers only if that listener is still a key
 * in the bucket when the task runs, so a listener unregistered in between is skipped.
 */
package app.core.event;

import java.util.Set;

public class DeliveryTask implements Runnable {
    public final EventBus.Bucket bucket;
    public final EventListener listener;
    public final Object event;

    public DeliveryTask(EventBus bus, EventBus.Bucket bucket, EventListener listener, Object event) {

        this.bucket = bucket;
        this.listener = listener;
        this.event = event;
    }


    @Override
    public void run() {
        Set<EventListener> keys = this.bucket.listeners.keySet();
        for (EventListener key : keys) {
            // Matches by identity, so the event is delivered at most once.
            if (this.listener == key) {
                this.listener.onEvent(this.event);
                return;
            }
        }

    }
}
