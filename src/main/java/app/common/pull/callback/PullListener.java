package app.common.pull.callback;

/**
 * The pull side's listener type, as the start-up registers it.
 */
public interface PullListener {
}
