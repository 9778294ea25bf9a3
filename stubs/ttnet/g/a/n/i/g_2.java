package g.a.n.i;

/**
 * Stand-in for an SDK's network-depend slot (under its shrunk name; no registry serves that SDK):
 * a_4 holds the depend through which the SDK's requests go.
 */
public final class g_2 {
    public static volatile Object a_4;

    private g_2() {
    }
}
