package g.a.f0.m;

/**
 * Stand-in for the URL router SDK's switch (under its shrunk name; no registry serves that SDK): a
 * tells that the host has started the router.
 */
public final class a {
    public static volatile boolean a;

    private a() {
    }
}
