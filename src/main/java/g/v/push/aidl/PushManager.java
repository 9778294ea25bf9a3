/*
 * Sends requests to an external push service over a bound Binder and routes its replies to
 * listeners keyed by action. sendRequest resolves and queues a bind through initService, then, on
 * a single worker thread, waits for the binder, registers the listener and makes a transact
 * carrying the Intent and the pushCallback binder. Binding, connection results and service death
 * are serialized on a HandlerThread through ServiceHandler messages. Replies come through
 * IPushCallback.Stub into onResult, which notifies and drops the listeners for that action and
 * then unbinds. The lock object guards binderHolder and wakes waiting requests on connect or bind
 * failure.
 */
package g.v.push.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import g.p.a.l.c;

/**
 * This class is used to communicate with push core. It binds the push
 * service and exchanges requests and results with it over AIDL.
 */
public class PushManager {

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile PushManager instance;

    public Context context;
    /**
     * Listeners waiting for a reply, one list per action; every access happens under the
     * PushManager.class monitor, and each list is a CopyOnWriteArrayList.
     */
    public final Map<String, List<TokenListener>> callbacks = new HashMap<>();
    /**
     * A single thread sends requests one at a time in submission order, so a request blocked in
     * lock.wait() holds up every request behind it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Object lock = new Object();
    /**
     * Non-null only while connected: set by onBinderConnected and cleared by unbind.
     */
    public BinderHolder binderHolder;
    public ServiceHandler serviceHandler = new ServiceHandler();

    /**
     * The resolved service component is cached statically after the first successful lookup, so
     * later initService calls skip the PackageManager query.
     */
    public static String packageName;
    public static String serviceName;

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }

                return instance;
            }
        }

        return instance;
    }

    /**
     * Sent to the service with each request; the service answers through this binder's onTransact.
     */
    public IPushCallback pushCallback = new IPushCallback.Stub() {
    };

    public ServiceConnector serviceConnection = new ServiceConnector();

    /**
     * Keeps the application context from the first call only. Returns false when no resolved
     * service belongs to the expected package; otherwise it queues a bind request, which bind()
     * ignores while already bound.
     */
    public boolean initService(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }

        if ((TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(packageName))) {
            boolean find = false;
            Intent serviceIntent = new Intent("com.smartisan.vendor.push");
            PackageManager pm = context.getPackageManager();

            List<ResolveInfo> list = pm.queryIntentServices(serviceIntent, PackageManager.GET_RESOLVED_FILTER);

            if (list != null && list.size() > 0) {

                // If several entries from that package match, the last one wins.
                for (ResolveInfo info : list) {
                    if (TextUtils.equals("com.smartisan.smpush", info.serviceInfo.packageName)) {
                        find = true;
                        packageName = info.serviceInfo.packageName;
                        serviceName = info.serviceInfo.name;
                    }
                }
            }

            if (!find) {
                return false;
            }
        }


        // Binding runs on the handler thread, not on the caller's thread.
        serviceHandler.handler.sendEmptyMessage(ServiceHandler.REQUEST_BIND);

        return true;
    }

    /**
     * Refuses a null binder or a second one while a holder exists, returning false so the handler
     * does not call removeMessages; on success, queued duplicate RESULT messages are dropped.
     */
    public final boolean onBinderConnected(IBinder binder) {
        if (binder == null || binderHolder != null) {
            return false;
        }

        try {
            // Publishing under lock with notifyAll wakes requests blocked in sendRequest.
            synchronized (lock) {
                binderHolder = new BinderHolder(binder);
                lock.notifyAll();
            }
            // linkToDeath makes a service crash post SERVICE_DIED; if it throws, the holder stays
            // set and true is still returned.
            binder.linkToDeath(deathRecipient, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Builds a result Intent with only code and reason and delivers it synchronously on the
     * current thread; a null callback is ignored.
     */
    public void deliverError(TokenListener callback, int code, String reason) {
        if (callback != null) {
            Intent intent = new Intent();
            intent.putExtra("code", code);
            intent.putExtra("reason", reason);
            callback.onResult(context, intent);
        }
    }

    /**
     * Returns at once. Failures reach the callback with code 1 when no service is found, or -1
     * when no binder is available or the call fails.
     */
    public void sendRequest(Context context, final String action, Bundle extras,
                            final TokenListener callback) {
        boolean initiated = initService(context);
        if (!initiated) {
            deliverError(callback, 1,
                    "push server is not installed");

            return;
        }

        final Intent intent = new Intent();
        intent.setAction(action);

        // The saved token and the caller's package name are added before extras, so an extras
        // entry under token or pkg replaces them.
        SharedPreferences spt = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        String token = spt.getString("token", "");
        intent.putExtra("token", token);
        intent.putExtra("pkg", context.getPackageName());

        if (extras != null) {
            intent.putExtras(extras);
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    c.b("SmPushManagerInner", "start call 11");
                    // Waits once, with no timeout; the wake-up may come from a failed bind or a
                    // null binder, so binderHolder is read again below.
                    if (binderHolder == null) {
                        synchronized (lock) {
                            if (binderHolder == null) {
                                lock.wait();
                            }
                        }
                    }

                    // A local copy keeps a concurrent unbind that clears binderHolder from
                    // affecting this call.
                    final BinderHolder holder = binderHolder;
                    if (holder == null) {
                        c.b("SmPushManagerInner", "BindService is null");
                        deliverError(callback, -1, "BindService is null");
                        return;
                    }

                    // The listener is registered before the transact so a reply arriving during
                    // the call finds it; the same listener is added only once per action.
                    if (callback != null) {
                        synchronized (PushManager.class) {
                            if (!callbacks.containsKey(action)) {
                                callbacks.put(action, new CopyOnWriteArrayList<TokenListener>());
                            }

                            List<TokenListener> pushListeners = callbacks.get(action);
                            if (!pushListeners.contains(callback)) {
                                pushListeners.add(callback);
                            }
                        }
                    }

                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    c.b("SmPushManagerInner", "start call ");
                    try {
                        // The order must match what the service reads: interface token, a 1
                        // marking a non-null Intent, the Intent, then the callback binder, sent as
                        // transaction 2.
                        data.writeInterfaceToken("com.smartisan.smpush.smaidl.IPushInterface");

                        data.writeInt(1);

                        intent.writeToParcel(data, 0);
                        data.writeStrongBinder(pushCallback != null ? pushCallback.asBinder() : null);

                        holder.binder.transact(2, data, reply, 0);
                        // Rethrows an exception that the service wrote into the reply.
                        reply.readException();

                    } finally {
                        data.recycle();
                        reply.recycle();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // A DeadObjectException also makes the handler unbind, so the next request
                    // binds again.
                    failRequest(action, callback);
                    if (e instanceof DeadObjectException) {
                        serviceHandler.handler.sendEmptyMessage(ServiceHandler.SERVICE_DIED);
                    }
                }
            }

        });

    }

    /**
     * Delivers the error only if the listener was still registered, so a listener already notified
     * by onResult is not told twice.
     */
    private void failRequest(String action, TokenListener callback) {
        boolean pending;
        synchronized (PushManager.class) {
            List<TokenListener> list = callbacks.get(action);
            pending = list != null && list.remove(callback);
        }
        if (pending) {
            deliverError(callback, -1, "push service call failed");
        }
    }

    public IBinder.DeathRecipient deathRecipient =
            new IBinder.DeathRecipient() {
                @Override
                public final void binderDied() {

                    c.b("SmPushManagerInner", "binderDied ");
                    serviceHandler.handler.sendEmptyMessage(ServiceHandler.SERVICE_DIED);
                }

            };


    public final class ServiceHandler {

        public Handler handler;

        /**
         * Message codes handled on the SM-PUSH-SDK thread, which runs bind, connect and unbind one
         * after another.
         */
        private static final int REQUEST_BIND = 3;
        private static final int RESULT = 1;
        private static final int SERVICE_DIED = 4;

        public ServiceHandler() {
            HandlerThread thread = new HandlerThread("SM-PUSH-SDK", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public final void handleMessage(Message msg) {
                    try {
                        switch (msg.what) {
                            case RESULT:
                                // msg.obj carries the binder posted by onServiceConnected.
                                if (onBinderConnected((IBinder) msg.obj)) {
                                    removeMessages(RESULT);
                                }
                                break;
                            case REQUEST_BIND:
                                serviceConnection.bind();

                                break;
                            case SERVICE_DIED:
                                // SERVICE_DIED falls through to default, which only breaks.
                                serviceConnection.unbind();

                            default:
                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            };
        }
    }

    /**
     * Called from the Binder callback. The listeners for the action are removed under the monitor
     * and then called outside it; a result without an action notifies nobody. The service is
     * unbound after every result, so each later request binds again.
     */
    void onResult(final Intent result) {

        c.b("SmPushManagerInner", "" + "result " + result);
        String action = result.getStringExtra("action");
        String token = result.getStringExtra("token");
        int code = result.getIntExtra("code", -1);
        String reason = result.getStringExtra("reason");
        // The token is masked as *** only when it is non-empty.
        c.b("SmPushManagerInner", "" + "result action " + action + " token "
                + (TextUtils.isEmpty(token) ? token : "***") + " code " + code + " reason " + reason);

        if (!TextUtils.isEmpty(action)) {
            List<TokenListener> callbackList;
            synchronized (PushManager.class) {
                callbackList = callbacks.remove(action);
            }
            if (callbackList != null) {
                for (TokenListener callback : callbackList) {
                    callback.onResult(context, result);
                }

                callbackList.clear();
            }
        }

        serviceHandler.handler.sendEmptyMessage(ServiceHandler.SERVICE_DIED);
    }

    public class ServiceConnector implements ServiceConnection {
        public boolean bound = false;

        ////记录多次尝试绑定PushService的次数
        public int repeatCount = 0;

        ////尝试绑定PushService的时间点
        public long connectTime = 0;

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            c.b("SmPushManagerInner", "onServiceConnected " + className + " binder " + binder);
            // A null binder still wakes waiting requests, so they fail with "BindService is null"
            // instead of blocking.
            if (binder == null) {
                synchronized (lock) {
                    lock.notifyAll();
                }

                return;
            }
            // Hands the binder to the handler thread, where onBinderConnected stores it.
            Message.obtain(serviceHandler.handler, ServiceHandler.RESULT, binder)
                    .sendToTarget();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The interval is elapsed realtime minus connectTime; disconnection itself clears
            // neither bound nor binderHolder.
            long repeatInterval = SystemClock.elapsedRealtime() - connectTime;

            c.b("SmPushManagerInner", "onServiceDisconnected " +
                    "ComponentName=" + className +
                    ", repeat connect num=" + repeatCount +
                    ", repeatInterval= " + repeatInterval);
        }

        public void bind() {
            c.a("SmPushManagerInner", "bindPushService, mIsBinded = " + bound + " context " + context);
            // Does nothing while already bound or before initService has stored a context.
            if (bound || context == null) {
                return;
            }

            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, serviceName));
                // Set only when the bind call reports success.
                bound = bindServiceSafely(context, intent, this, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
                c.b("SmPushManagerInner", "bindPushService failed ");
            }
            // A failed or throwing bind wakes waiting requests so they fail instead of waiting
            // forever.
            if (!bound) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }

        public void unbind() {
            c.a("SmPushManagerInner", "unBindVoiceService, mIsBinded=" + bound);

            // unbindService is called only after a successful bind; afterwards the death link is
            // removed and the holder is cleared under lock, so later requests wait for a new bind.
            if (bound && serviceConnection != null) {
                try {
                    context.unbindService(serviceConnection);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            bound = false;
            if (binderHolder != null) {
                try {
                    binderHolder.binder.unlinkToDeath(deathRecipient, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            synchronized (lock) {
                binderHolder = null;
            }

        }

        /**
         * Lets the registered API hooks handle the bind call first and
         * falls back to {@link Context#bindService} if none of them does.
         */
        public static boolean bindServiceSafely(Context context, Intent intent,
                                                ServiceConnection conn,
                                                int flags) {
            List<timon.core.hook.bridge.ApiHook> hookers = new ArrayList<>();
            Object[] thisArgs = {intent, conn, flags};
            timon.core.hook.bridge.HookOptions options = new timon.core.hook.bridge.HookOptions(false);
            // Hooks come from the registry entry under key 101401, or from the default list when
            // no entry exists.
            app.hook.registry.HookEntry entry = app.hook.registry.HookRegistry.entries.get(101401);
            timon.core.hook.bridge.ApiHook[] hooks = entry != null ? entry.hooks : app.hook.registry.HookRegistry.defaultHooks;

            int index = 0;
            timon.core.hook.bridge.HookResult result;
            // Each hook's preInvoke runs in order until one intercepts; a hook that throws is
            // logged and skipped. If none intercepts, or the array is empty, result ends up not
            // intercepted.
            while (true) {
                if (index >= hooks.length) {
                    result = new timon.core.hook.bridge.HookResult(false, null);
                    break;
                }
                timon.core.hook.bridge.ApiHook hooker = hooks[index];
                try {
                    result = hooker.preInvoke(101401, "android/content/Context", "bindService",
                            context, thisArgs, "boolean", options);
                    if (result.intercepted) {
                        break;
                    }
                    hookers.add(hooker);
                } catch (Exception e) {
                    Log.e("HeliosApiHook", null, e);
                }
                index++;
            }

            if (result.intercepted) {
                // An intercepting hook's value is returned as the bind outcome, and
                // Context.bindService is not called.
                return (Boolean) result.value;
            }

            return context.bindService(intent, conn, flags);
        }

    }
}
