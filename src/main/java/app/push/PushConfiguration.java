package app.push;

import android.app.Application;

import java.util.Collections;
import java.util.List;

import app.lib.push.client.PushComponent;
import app.push.api.ExtraService;
import app.push.impl.extra.ExtraConfig;

/**
 * What the push start-up is set up with: the application and its process, the app's identity, the
 * hosts, keys and switches, and the push channels' adapters.
 */
public class PushConfiguration {
    public Application application;
    public String processName;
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
    public String logPath;
    public ExtraConfig extraConfig;
    public String pullBaseUrl;
    public ExtraService extraService;
    public List<PushComponent> adapters = Collections.emptyList();
    public boolean aliveEnabled;
    public boolean extraConfigEnabled;
}
