package lorriren;

import android.content.Context;

/** Opens the page that invites friends into a stream, and the stream a user was invited into. */
public final class StreamInviter {
    private StreamInviter() {
    }

    /** The invite page of the stream; fromPage tells it which screen sent the user. */
    public static void invite(Context context, long streamId, int fromPage) {
        StreamNavigator.shareToFriends(context, streamId, fromPage);
    }

    /** The stream a tip invited the user into; tab 1 opens it on its message tab. */
    public static void start(Context context, long streamId, int tab) {
        StreamNavigator.openStream(context, streamId, tab == 1, false, false);
    }

    /** The invite page with no stream chosen yet. */
    public static void open(Context context) {
        invite(context, 0L, -1);
    }
}
