package app.space.sync.handler;

/**
 * A handler of the sync engine's changes; SpaceComponent collects them in a set for the change
 * collector.
 */
public interface SyncHandler {
}
