package app.push.config;

import android.app.Application;

import app.process4.ProcessUtils;
import app.push.PushConfiguration;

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

    /** Push initialises itself at the application's start. */
    public boolean enableAutoInit() {
        return true;
    }

    /** Push starts itself once a device id is known. */
    public boolean enableAutoStart() {
        return true;
    }

    /** The start-up's configuration, made from the app's identity and host. */
    public PushConfiguration getConfiguration() {
        b base = getBDPushBaseConfiguration();
        PushConfiguration configuration = new PushConfiguration();
        configuration.application = application;
        configuration.processName = ProcessUtils.getCurrentProcessName(application);
        configuration.appId = base.appInfo.a_4;
        configuration.channel = base.appInfo.e;
        configuration.sdkVersion = base.appInfo.c;
        configuration.pushHost = base.host;
        configuration.serviceUrl = base.host;
        configuration.debugEnabled = base.debug;
        return configuration;
    }
}
