package g.a.f.h0;

/**
 * Stand-in for the performance-monitoring SDK's switch store (under its shrunk name; no registry
 * serves that SDK, and the server that sends its switches can't be reached): a(default) answers the
 * switch the server sent; none can come here, so the default stands.
 */
public final class h {
    private static final h INSTANCE = new h();

    private h() {
    }

    public static h b() {
        return INSTANCE;
    }

    public boolean a(boolean defaultValue) {
        return defaultValue;
    }
}
