package g.a.h.b0;

/**
 * Stand-in for the usage-log SDK's send settings (under its shrunk name; no registry serves that
 * SDK): a is the default, whose address the host gives through f.a(appId, url).
 */
public final class j {
    public static final j a = new j();

    private j() {
    }
}
