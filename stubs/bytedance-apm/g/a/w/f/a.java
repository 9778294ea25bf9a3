package g.a.w.f;

/**
 * Stand-in for the memory widget's settings (under its shrunk name; no registry serves that SDK):
 * the share of the Java heap's limit at which the widget tells the host the heap reached its top.
 */
public final class a {
    public final float topRatio;

    private a(float topRatio) {
        this.topRatio = topRatio;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private float topRatio = 0.9f;

        public a a() {
            return new a(topRatio);
        }
    }
}
