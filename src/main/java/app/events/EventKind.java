package app.events;

/** The event kinds that the mosaic and service reporters log under through {@link Monitor}. */
public enum EventKind {
    MY, PRIVACY, SERVICE, SHARE
}
