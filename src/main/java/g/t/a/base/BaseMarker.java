package g.t.a.base;

/**
 * A marker interface.
 */
public interface BaseMarker {
}
