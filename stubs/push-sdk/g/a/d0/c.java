package g.a.d0;

/**
 * Stand-in for the push SDK's entry (under its shrunk name; no registry serves that SDK): a is its
 * one service.
 */
public final class c {
    public static final q_2 a = new q_2();

    private c() {
    }
}
