package com.ss.android.newmedia.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push SDK's message service (no registry serves the SDK, and its server can't be
 * reached): the SDK starts it with each message it receives, and it hands the message's type, body,
 * source and extra to {@link #a}.
 */
public abstract class MessageReceiverService extends Service {
    public static final String EXTRA_TYPE = "message_type";
    public static final String EXTRA_MESSAGE = "message_obj";
    public static final String EXTRA_FROM = "message_from";
    public static final String EXTRA_EXTRA = "message_extra";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            a(this, intent.getIntExtra(EXTRA_TYPE, 0), intent.getStringExtra(EXTRA_MESSAGE),
                    intent.getIntExtra(EXTRA_FROM, 0), intent.getStringExtra(EXTRA_EXTRA));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void a(Context context, int type, String message, int from, String extra);
}
