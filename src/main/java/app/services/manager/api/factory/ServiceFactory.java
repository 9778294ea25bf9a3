package app.services.manager.api.factory;

/**
 * Makes the implementation of one service when the service is first asked for.
 */
public interface ServiceFactory {
    Object create();
}
