package g.a.d0.z;

/**
 * Stand-in for the push SDK's base configuration (under its shrunk name; no registry serves that
 * SDK): the app's identity, the host its requests go to and whether it runs in debug mode.
 */
public class b {
    public final g.a.d0.b appInfo;
    public final String host;
    public final boolean debug;

    public b(g.a.d0.b appInfo, String host, boolean debug) {
        this.appInfo = appInfo;
        this.host = host;
        this.debug = debug;
    }
}
