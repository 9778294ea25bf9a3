package app.push.registry;

/**
 * The default loader of the push services' registry.
 */
public class RegistryLoader implements Registry {
}
