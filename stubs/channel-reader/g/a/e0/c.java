package g.a.e0;

/**
 * Stand-in for the channel-reader library's "no signing block" error (under its shrunk name; no
 * registry serves that library).
 */
public class c extends Exception {
    public c(String message) {
        super(message);
    }
}
