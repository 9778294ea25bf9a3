package app.crash;

/**
 * The crash monitor's switches: debug logging, and whether ensure (non-fatal assertion) reports
 * are sent.
 */
public class CrashCoreConfig {

    public static final CrashCoreConfig instance = new CrashCoreConfig();

    public volatile boolean debugMode;
    public volatile boolean ensureEnable = true;

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isEnsureEnable() {
        return ensureEnable;
    }
}
