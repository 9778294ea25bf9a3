package lorriren;

/** A step that takes three values: the source url, the file to save it to, and the callback told of the result. */
public interface TriAction<A, B, C> {
    void saveVideo(A a, B b, C c);
}
