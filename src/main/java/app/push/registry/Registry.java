package app.push.registry;

/**
 * Loads the push services' registry.
 */
public interface Registry {
}
