/*
 * Runnable that stores the application context on the manager and queues a ServiceMessage whose
 * type follows the foreground flag. It then asks the manager to start WsChannelService. Any error
 * from these steps is printed and swallowed.
 */
package app.wschannel.control;

import android.content.ComponentName;
import android.content.Context;

import com.bytedance.common.wschannel.server.WsChannelService;

import java.lang.ref.WeakReference;

public class WsChannelStarter implements Runnable {
    public final WsChannelManager manager;
    public final Context context;
    public final boolean isForeground;

    public WsChannelStarter(WsChannelManager manager, Context context, boolean isForeground) {
        this.manager = manager;
        this.context = context;
        this.isForeground = isForeground;
    }

    @Override
    public void run() {
        Context context = this.context;
        if (context == null) {
            return;
        }

        // An existing live reference is kept, and the application context is stored rather than
        // the given context.
        if (manager.contextRef == null || manager.contextRef.get() == null) {
            manager.contextRef = new WeakReference<>(context.getApplicationContext());
        }

        try {
            ComponentName componentName = new ComponentName(context, WsChannelService.class);
            WsChannelController.ServiceMessage serviceMessage = new WsChannelController.ServiceMessage();
            serviceMessage.type = isForeground ? 9 : 11;

            // The message is queued before startService is called, so it is already in place when
            // the start request is made.
            manager.messageQueue.offer(serviceMessage);

            manager.startService(componentName);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
