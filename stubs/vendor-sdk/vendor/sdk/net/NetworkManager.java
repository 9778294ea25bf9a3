package vendor.sdk.net;

import android.content.Context;

import timon.settings.VersionInfo;

/**
 * Stand-in for the network SDK's entry (no registry serves the SDK): it keeps what the
 * application hands it at start, the debug, test-environment and privacy-agreement switches as
 * providers and, once initialised, the channel, app id, user id provider, context and version
 * that the SDK's requests would carry.
 */
public final class NetworkManager {
    public static final NetworkManager INSTANCE = new NetworkManager();

    public interface BooleanProvider {
        boolean get();
    }

    public interface StringProvider {
        String get();
    }

    private volatile BooleanProvider debugMode;
    private volatile BooleanProvider testEnv;
    private volatile BooleanProvider privacyAgreed;
    private volatile String channel;
    private volatile int appId;
    private volatile StringProvider userId;
    private volatile Context context;
    private volatile VersionInfo versionInfo;

    public void setDebugModeProvider(BooleanProvider provider) {
        debugMode = provider;
    }

    public void setTestEnvProvider(BooleanProvider provider) {
        testEnv = provider;
    }

    public void setPrivacyAgreedProvider(BooleanProvider provider) {
        privacyAgreed = provider;
    }

    public void init(String channel, int appId, StringProvider userId, Context context, VersionInfo versionInfo) {
        this.channel = channel;
        this.appId = appId;
        this.userId = userId;
        this.context = context;
        this.versionInfo = versionInfo;
    }
}
