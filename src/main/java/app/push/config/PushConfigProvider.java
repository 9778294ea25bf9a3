package app.push.config;

import android.app.Application;

import g.a.d0.e0.v_2;
import g.a.d0.z.b;

/**
 * What the push start-up reads from the app's push configuration (com.bytedance.push.BDPushConfiguration,
 * which it loads by name): the listener of taps on a notification, the app's identity and host,
 * and the long-link service.
 */
public abstract class PushConfigProvider {
    protected final Application application;

    public PushConfigProvider(Application application) {
        this.application = application;
    }

    public abstract v_2 getOnPushClickListener();

    public abstract b getBDPushBaseConfiguration();

    public abstract g.a.d0.a0.e.a getFrontierService();
}
