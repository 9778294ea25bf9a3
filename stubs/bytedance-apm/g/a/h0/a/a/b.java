package g.a.h0.a.a;

/**
 * Stand-in for the performance-monitoring SDK's upload result (under its shrunk name; no registry
 * serves that SDK): the server's error code and its message.
 */
public final class b {
    public final int errorCode;
    public final byte[] message;

    public b(int errorCode, byte[] message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
