/*
 * Single-method listener; EventBus picks its bucket from the EVENT type argument.
 */
package app.core.event;

public interface EventListener<EVENT> {

    void onEvent(EVENT event);
}
