package app.ui.network;

/**
 * Stand-in for the app-update SDK's local update strategy (no registry serves that SDK): the host
 * sets none, so the SDK keeps its own.
 */
public interface UpdateLocalStrategy {
}
