package app.lib.push.model;

/**
 * The push set-up that the push components are initialised with.
 */
public interface PushConfig {
}
