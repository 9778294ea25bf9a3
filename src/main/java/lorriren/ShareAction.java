package lorriren;

import android.content.ComponentName;
import android.content.Intent;

/**
 * The share target a user picked: an app (with the intent aimed at it), the link, or a stream. {@link #type}
 * is the platform index that {@link ShareComponents} maps to an app (0 WeChat, 1 Moments, 2 QQ, 3 Qzone).
 */
public class ShareAction {
    public static final int APP = 0;
    public static final int LINK = 1;
    public static final int STREAM = 2;
    public static final int MORE = -1;

    /** The intent aimed at the chosen app; null for the link and stream choices. */
    public final Intent intent;
    /** The platform index or extra value the picker gave with the app. */
    public final int type;
    /** The stream or user the share goes to, -1 when none. */
    public final long targetId;
    /** APP, LINK or STREAM. */
    public final int shareType;
    /** The package of the chosen app; null when no app was picked. */
    public final String channel;

    private ShareAction(Intent intent, int type, long targetId, int shareType) {
        this.intent = intent;
        this.type = type;
        this.targetId = targetId;
        this.shareType = shareType;
        ComponentName component = intent == null ? null : intent.getComponent();
        this.channel = component == null ? (intent == null ? null : intent.getPackage()) : component.getPackageName();
    }

    /** An app was picked; the value is its platform index or the id the picker keeps with it. */
    public static ShareAction create(Intent intent, long value) {
        return new ShareAction(intent, (int) value, value, APP);
    }

    /** The link was picked. */
    public static ShareAction create() {
        return new ShareAction(null, MORE, -1L, LINK);
    }

    /** A stream was picked. */
    public static ShareAction create(long streamId, int type) {
        return new ShareAction(null, type, streamId, STREAM);
    }
}
