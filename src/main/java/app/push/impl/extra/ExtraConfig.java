package app.push.impl.extra;

/**
 * An extra configuration that the start-up registers and initialises.
 */
public interface ExtraConfig {
    void initialize();
}
