package g.a.q;

/**
 * Stand-in for the A/B-test SDK's client under its shrunk name (no registry serves that SDK, and its
 * experiment server can't be reached). No experiment settings are ever fetched, so a lookup of a key
 * answers the caller's default value.
 */
public final class f {
    private f() {
    }

    public static <T> T a(String key, Class<T> type, T defaultValue, boolean sticky, boolean exposure,
                          boolean local, boolean cached) {
        return defaultValue;
    }
}
