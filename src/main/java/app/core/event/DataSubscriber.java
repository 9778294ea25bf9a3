/*
 * Adapts a DataListener to the EventBus. Each delivered object is cast to Events.DataEvent, and
 * its data is passed on when a listener is set.
 */
package app.core.event;

import app.core.DataListener;

public class DataSubscriber extends ListenerHolder<Events.DataEvent, DataListener> implements EventListener {

    public DataSubscriber(DataListener target) {
        super(target);
    }

    @Override
    public void onEvent(Object o) {
        Events.DataEvent event = (Events.DataEvent) o;
        DataListener callback = this.target;
        if(callback != null){
            callback.onData(event.data);
        }

    }
}
