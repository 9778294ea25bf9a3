/*
 * Empty type passed to ConnectionState.resolveContext; it holds no state.
 */
package app.state;

public class Marker {
}
