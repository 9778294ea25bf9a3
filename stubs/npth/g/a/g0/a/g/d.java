package g.a.g0.a.g;

/**
 * Stand-in for the crash-reporting SDK's ensure hook (under its shrunk name; no registry serves that
 * SDK): once the host sets a handler, each reported message goes to it.
 */
public final class d {
    public interface Handler {
        void report(String message);
    }

    public static volatile Handler handler;

    private d() {
    }

    public static void report(String message) {
        Handler current = handler;
        if (current != null) {
            current.report(message);
        }
    }
}
