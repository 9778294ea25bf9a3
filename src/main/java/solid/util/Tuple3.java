package solid.util;

import androidx.annotation.Nullable;

/**
 * Immutable triple of nullable values, built only through create, with equality and hashing over
 * all three components.
 */
public final class Tuple3<F, S, T> {
    @Nullable
    public final F first;

    @Nullable
    public final S second;

    @Nullable
    public final T third;

    /**
     * Null-aware equality: two nulls are equal, and a null and a non-null are not.
     */
    private static boolean objectsEqual(@Nullable final Object a, @Nullable final Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Create a {@code Tuple} instance from the provided values, determining the respective types by the return value's
     * context.
     */
    public static <A, B, C> Tuple3<A, B, C> create(@Nullable final A a, @Nullable final B b, @Nullable final C c) {
        return new Tuple3<A, B, C>(a, b, c);
    }

    private Tuple3(@Nullable final F first, @Nullable final S second, @Nullable final T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(final Object o) {
        // Any Tuple3 qualifies regardless of type arguments, since generics are erased at run
        // time.
        if (o instanceof Tuple3) {
            final Tuple3 other = (Tuple3) o;
            return objectsEqual(other.first, first)
                    && objectsEqual(other.second, second)
                    && objectsEqual(other.third, third);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null components contribute 0, so tuples that are equal under equals always share a hash
        // code.
        return (first == null ? 0 : first.hashCode())
                ^ (second == null ? 0 : second.hashCode())
                ^ (third == null ? 0 : third.hashCode());
    }
}
