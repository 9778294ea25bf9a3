/*
 * In-process event bus keyed by event type. Each listener goes into a bucket named by the first
 * type argument of its class's first generic interface. A post looks up its bucket by the event's
 * runtime class. Posting always runs on the named executor's looper, re-queuing itself there from
 * other threads. There it saves the event as the bucket's sticky value and calls each listener
 * synchronously. Sticky registration replays the last saved event through a queued DeliveryTask.
 * ListenerHolder registrations are also tracked, so unregister can find them by their wrapped
 * target.
 */
package app.core.event;

import android.os.Looper;

import app.core.ThreadHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  系统内事件总线
 */
public class EventBus {
    public final Object typeLock = new Object();
    public final Object stickyLock = new Object();
    public final ConcurrentHashMap<Type, Bucket> buckets = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<ListenerHolder, Object> holders = new ConcurrentHashMap<>();
    public String executor = null;

    public static class Bucket {

        public Object sticky;
        public ConcurrentHashMap<EventListener, Object> listeners = new ConcurrentHashMap<>();
    }

    public <EVENT> void register(boolean isSticky, EventListener<EVENT> listener) {
        if (listener == null) {
            return;
        }


        // Precondition: the listener's class must directly implement a parameterized interface as
        // its first interface, because that type argument selects the bucket.
        Type type = ((ParameterizedType) listener.getClass()
                .getGenericInterfaces()[0]).getActualTypeArguments()[0];
        // typeLock serializes bucket creation, so two threads registering the same type share one
        // Bucket.
        synchronized (typeLock) {
            Bucket bucket = buckets.get(type);
            if (bucket == null) {
                bucket = new Bucket();
                buckets.put(type, bucket);
            }
            // The map value is only a placeholder; just the key set is ever read.
            bucket.listeners.put(listener, stickyLock);
            if (listener instanceof ListenerHolder) {
                this.holders.put((ListenerHolder) listener, stickyLock);
            }

            // The replay is queued on the executor rather than run inline, and DeliveryTask checks
            // again that the listener is still registered.
            if (isSticky && bucket.sticky != null) {
                Object sticky = bucket.sticky;
                ThreadHelper.execute(this.executor, new DeliveryTask(this,bucket,listener,sticky));
            }
        }
    }

    /**
     * item is the wrapped target, compared by identity with each holder's target. Only the first
     * matching holder is removed from all buckets, and listeners that are not ListenerHolders
     * cannot be found this way.
     */
    public void unregister(Object item) {
        if (item == null) {
            return;
        }
        synchronized (typeLock) {
            ListenerHolder holder = null;
            for (Iterator<ListenerHolder> i = this.holders.keySet().iterator()
                ; i.hasNext(); ) {
                ListenerHolder _holder = i.next();
                if (_holder.target == item) {
                    holder = _holder;
                    break;
                }
            }
            if (holder != null) {
                for (Bucket bucket : buckets.values()) {
                    bucket.listeners.remove(holder);
                }
                holders.remove(holder);
            }
        }

    }

    @SuppressWarnings({"PMD.AvoidThrowingRawExceptionTypes", "unchecked"})
    public <Event> void post(final Event e) {

        // A post from a thread other than the executor's looper is re-sent to that looper and
        // returns at once.
        if (Looper.myLooper() != ThreadHelper.looperOf(this.executor)) {
            ThreadHelper.execute(this.executor, new Runnable() {
                @Override
                public void run() {
                    EventBus.this.post(e);
                }
            });
            return;
        }
        Bucket b;
        synchronized (typeLock) {
            // The lookup uses the exact runtime class, so listeners bucketed under a supertype or
            // interface are not reached.
            b = buckets.get(e.getClass());
            if (b == null) {
                b = new Bucket();
                buckets.put(e.getClass(), b);
            }
        }
        // Saved before delivery, so a later sticky registration for this type replays this event.
        b.sticky = e;
        for (EventListener l : b.listeners.keySet()) {
            if (l == null) {
                continue;
            }

            l.onEvent(e);
        }
    }

}
