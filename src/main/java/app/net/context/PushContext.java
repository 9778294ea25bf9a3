package app.net.context;

import android.app.Application;

/**
 * The push start-up's context that the notification side reads: the application and the app's
 * identity, hosts and keys.
 */
public class PushContext {
    public Application application;
    public String appId;
    public String channel;
    public String sdkVersion;
    public String installId;
    public String serviceUrl;
    public String pushHost;
    public String pushEndpoint;
    public String secretKey;
    public boolean debugEnabled;
    public String statsKey;
    public String extraParamA;
    public String extraParamB;
    public String extraParamC;
}
