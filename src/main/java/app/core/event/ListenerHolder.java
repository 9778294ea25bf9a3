/*
 * Holds the wrapped target that EventBus.unregister compares by identity.
 */
package app.core.event;

public abstract class ListenerHolder <Event, Listener> {


    public final Listener target;

    public ListenerHolder(Listener target) {
        this.target = target;

    }
}
