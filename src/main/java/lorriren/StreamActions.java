/*
 * Reports a stream page's usage events to Analytics2, naming each one and passing the stream's id.
 * Entering a stream also sends its type, and the stay event carries three durations in seconds.
 */
package lorriren;

import lorriren.model.data.InviteInfo;

/** The usage events of a stream's page, each with the stream's id and kind. */
public final class StreamActions {
    private StreamActions() {
    }

    public static void trackOpen(InviteInfo stream) {
        Analytics2.logEvent("openStreamMessage", id(stream));
    }

    public static void logEnter(InviteInfo stream) {
        Analytics2.logEvent("enterStream", id(stream), stream.type);
    }

    public static void logSettingsClick(InviteInfo stream) {
        Analytics2.logEvent("clickStreamSettings", id(stream));
    }

    public static void logAddMedia(InviteInfo stream, int count) {
        // This goes through Analytics2's own add-media call, with "stream" naming the source.
        Analytics2.logAddMedia("stream", id(stream), count);
    }

    public static void logStayDuration(InviteInfo stream, long activeSeconds, long messageTabSeconds, long galleryTabSeconds) {
        Analytics2.logEvent("streamStayDuration", id(stream), activeSeconds, messageTabSeconds, galleryTabSeconds);
    }

    public static void logChanged(InviteInfo stream) {
        Analytics2.logEvent("streamChanged", id(stream));
    }

    /**
     * A null stream is sent with id 0.
     */
    private static long id(InviteInfo stream) {
        return stream == null ? 0 : stream.id;
    }
}
