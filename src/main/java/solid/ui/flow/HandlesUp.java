/*
 * Declares one up-press callback that returns a boolean to its caller.
 */
package solid.ui.flow;

public interface HandlesUp {
    boolean onUpPressed();
}
