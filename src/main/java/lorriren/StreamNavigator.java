package lorriren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens a shared stream's screens, each with the extras that screen reads. */
public final class StreamNavigator {
    static final String STREAM_ACTIVITY = "lorriren.stream.StreamActivity";
    static final String INVITE_ACTIVITY = "lorriren.stream.StreamInviteActivity";
    static final String SETTING_ACTIVITY = "lorriren.stream.setting.StreamSettingActivity";
    static final String PRIVATE_SETTING_ACTIVITY = "lorriren.stream.setting.StreamOne2OneSettingActivity";
    static final String MESSAGE_ACTIVITY = "lorriren.stream.StreamMessageActivity";

    private StreamNavigator() {
    }

    /** The stream, on its message tab or gallery, asked to open its settings or its invite page once loaded. */
    public static void openStream(Context context, long streamId, boolean messageTab, boolean openSettings,
            boolean shareToFriends) {
        start(context, new Intent().setClassName(context, STREAM_ACTIVITY)
                .putExtra("stream_id", streamId)
                .putExtra("messageTab", messageTab)
                .putExtra("open_settings", openSettings)
                .putExtra("share_to_friends", shareToFriends));
    }

    /** The invite page of the stream; fromPage tells it which screen sent the user. */
    public static void shareToFriends(Context context, long streamId, int fromPage) {
        start(context, new Intent().setClassName(context, INVITE_ACTIVITY)
                .putExtra("stream_id", streamId)
                .putExtra("stream_invite_from_page", fromPage));
    }

    /** The settings of a group stream. */
    public static void openSettings(Context context, long streamId) {
        start(context, new Intent().setClassName(context, SETTING_ACTIVITY).putExtra("stream_id", streamId));
    }

    /** The settings of a stream shared between two people. */
    public static void openPrivateSettings(Context context, long streamId) {
        start(context, new Intent().setClassName(context, PRIVATE_SETTING_ACTIVITY).putExtra("stream_id", streamId));
    }

    /** The messages of the stream, of the given stream type. */
    public static void open(Context context, long streamId, long type) {
        start(context, new Intent().setClassName(context, MESSAGE_ACTIVITY)
                .putExtra("stream_id", streamId)
                .putExtra("type", type));
    }

    static void start(Context context, Intent intent) {
        // A context that is no activity can start one only in a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
