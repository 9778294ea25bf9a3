/*
 * Adapts a JsonCallback to the EventBus. Each delivered object is cast to Events.JsonEvent, and
 * its json goes to the callback when one is set.
 */
package app.core.event;

import app.core.JsonCallback;

public class JsonSubscriber extends ListenerHolder<Events.JsonEvent, JsonCallback> implements EventListener{

    public JsonSubscriber(JsonCallback target) {
        super(target);
    }

    @Override
    public void onEvent(Object o) {
        Events.JsonEvent event = (Events.JsonEvent) o;
        JsonCallback callback = this.target;
        if (callback != null) {
            callback.accept(event.json);
        }

    }
}
