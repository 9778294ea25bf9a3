package com.bytedance.android.service.manager.push.notification;

import android.net.Uri;

/**
 * Stand-in for the push SDK's notification message (no registry serves that SDK, and its server
 * can't be reached): whether the notification rings and vibrates, and its own sound, if any.
 */
public class NotificationBody {
    public boolean useSound;
    public boolean useVibrator;
    public Uri sound;
}
