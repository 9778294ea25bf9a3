package app.common.pull.callback;

/**
 * The pull side's callback type, as the start-up registers it.
 */
public interface PullCallback {
}
