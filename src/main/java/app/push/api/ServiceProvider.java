package app.push.api;

/**
 * Provides the push services.
 */
public interface ServiceProvider {
}
