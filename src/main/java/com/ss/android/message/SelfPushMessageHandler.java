/*
 * Started-only service with no work of its own; it only picks a restart mode from the push config
 * and refuses binding.
 */
package com.ss.android.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import pushkit.client.base.push.settings.PushConfig;
import pushkit.client.base.support.registry.RegistryAccess;

/**
 * 自有push消息服务
 */
@Deprecated
public class SelfPushMessageHandler extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // Enabled config means no recreation after the process is killed; otherwise the default
        // mode from Service stands.
        if (RegistryAccess.get(PushConfig.class).isEnabled()) {
            return START_NOT_STICKY;
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
