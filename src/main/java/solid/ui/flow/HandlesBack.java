/*
 * Declares one back-press callback that returns a boolean to its caller.
 */
package solid.ui.flow;

public interface HandlesBack {
    boolean onBackPressed();
}
