package g.a.g0.a.n.r;

/**
 * Stand-in for the sign-in SDK's QQ sign-in type (served by no registry, under its shrunk name).
 * Its nested {@link a} is a pending QQ authorisation, which takes the QQ app's activity result.
 * The QQ app can't be reached here, so none is ever left pending.
 */
public final class e {
    private e() {
    }

    public interface a extends g.a.g0.a.n.u.a.b {
    }
}
