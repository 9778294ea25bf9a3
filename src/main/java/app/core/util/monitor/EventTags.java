package app.core.util.monitor;

/** Tags of the events that {@link app.events.Monitor#record} reports. */
public enum EventTags {
    DEEP_LINK,
    PHOTO_MOVIE,
    PREVIEW
}
