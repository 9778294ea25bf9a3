package g.a.f0;

/**
 * Stand-in for the URL router SDK's start callback (under its shrunk name; no registry serves that
 * SDK): run once the route tables are loaded, it marks the router ready.
 */
public final class c implements Runnable {
    private final g.a.f0.d.a router;

    public c(g.a.f0.d.a router) {
        this.router = router;
    }

    @Override
    public void run() {
        router.ready = true;
    }
}
