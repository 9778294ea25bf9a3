package g.a.f.y.e;

/**
 * Stand-in for one of the performance-monitoring SDK's option sets (under its shrunk name; no
 * registry serves that SDK): f is the option that app.util3.CommonUtils.setOptionFlag sets.
 */
public final class d {
    public boolean f;
}
