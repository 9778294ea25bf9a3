package g.a.f.v;

/**
 * Stand-in for the performance-monitoring SDK's init settings (under its shrunk name; no registry
 * serves that SDK): four numbers the host sets through the builder and the stand-in only keeps.
 */
public final class b {
    public final int firstInt;
    public final long firstLong;
    public final long secondLong;
    public final int secondInt;

    private b(Builder builder) {
        firstInt = builder.firstInt;
        firstLong = builder.firstLong;
        secondLong = builder.secondLong;
        secondInt = builder.secondInt;
    }

    public static Builder a() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "[" + firstInt + ", " + firstLong + ", " + secondLong + ", " + secondInt + "]";
    }

    public static final class Builder {
        int firstInt;
        long firstLong;
        long secondLong;
        int secondInt;

        public Builder b(int value) {
            firstInt = value;
            return this;
        }

        public Builder b(long value) {
            firstLong = value;
            return this;
        }

        public Builder a(long value) {
            secondLong = value;
            return this;
        }

        public Builder a(int value) {
            secondInt = value;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
