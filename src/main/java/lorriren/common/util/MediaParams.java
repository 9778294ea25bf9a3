package lorriren.common.util;

/** Three values handed on together, such as a preview's media keys, its start index and their origins' keys. */
public class MediaParams<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    private MediaParams(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> MediaParams<A, B, C> of(A first, B second, C third) {
        return new MediaParams<>(first, second, third);
    }
}
