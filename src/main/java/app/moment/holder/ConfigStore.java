package app.moment.holder;

/**
 * The config store that a CoreWrapper keeps.
 */
public interface ConfigStore {
}
