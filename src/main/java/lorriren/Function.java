package lorriren;

/** A step that takes two values, such as the share target and the file made for it. */
public interface Function<A, B> {
    void call(A first, B second);
}
