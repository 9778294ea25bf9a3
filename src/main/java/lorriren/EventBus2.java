package lorriren;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.functions.Action1;

/** Events of the whole app by their class: whoever posts an event reaches each subscriber of its class. */
public final class EventBus2 {
    private static final EventBus2 INSTANCE = new EventBus2();

    private final Map<Class<?>, List<Action1<?>>> subscribers = new ConcurrentHashMap<>();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    public <T> void subscribe(Class<T> type, Action1<? super T> subscriber) {
        subscribers.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>()).add(subscriber);
    }

    public <T> void register(Class<T> type, Action1<? super T> subscriber) {
        subscribe(type, subscriber);
    }

    public void unsubscribe(Class<?> type, Action1<?> subscriber) {
        List<Action1<?>> list = subscribers.get(type);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public void unregister(Class<?> type, Action1<?> subscriber) {
        unsubscribe(type, subscriber);
    }

    /** Hands the event, on the caller's thread, to the subscribers of its class. */
    @SuppressWarnings("unchecked")
    public void post(Object event) {
        List<Action1<?>> list = subscribers.get(event.getClass());
        if (list != null) {
            for (Action1<?> subscriber : list) {
                ((Action1<Object>) subscriber).call(event);
            }
        }
    }
}
