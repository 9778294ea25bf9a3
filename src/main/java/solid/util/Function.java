package solid.util;

/**
 * Turns a value of one type into another.
 */
public interface Function<F, T> {
    T apply(F input);
}
