/*
 * Declares two no-argument hooks for entering and leaving a scene.
 */
package solid.ui.flow;

public interface HandlesTransition {
    void onEnterScene();
    void onExitScene();
}
