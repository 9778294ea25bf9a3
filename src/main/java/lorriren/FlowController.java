package lorriren;

import android.content.Context;
import android.os.Bundle;

/**
 * Drives the sign-in screen's scenes: the first scene, or the one shown when the screen was last
 * saved, goes to the host once its stage is there; the scene shown is kept on save.
 */
public class FlowController {
    private static final String KEY_SCENE = "lorriren.flow.scene";

    private final Object firstScene;
    private final TransitionController.Host host;
    private final SceneStore<SceneRouter.Scene> store;
    private SceneRouter.Scene startScene;

    public FlowController(Object firstScene, TransitionController.Host host, SceneStore<SceneRouter.Scene> store) {
        this.firstScene = firstScene;
        this.host = host;
        this.store = store;
    }

    /** Restores the saved scene, if any; the helper hands this flow to the screen's views. */
    public ActivityHelper start(Bundle savedState) {
        SceneRouter.Scene saved = savedState == null || !savedState.containsKey(KEY_SCENE) ? null
                : store.take(savedState.getInt(KEY_SCENE));
        startScene = saved != null ? saved : (SceneRouter.Scene) firstScene;
        return new ActivityHelper(this);
    }

    /** Shows the start scene on the host's stage. */
    void showStart() {
        host.showScreen(new Screen(startScene), TransitionController.Mode.FORWARD, () -> { });
    }

    public void saveState(Bundle outState) {
        SceneRouter.Scene current = SceneRouter.of((Context) host).current();
        if (current != null) {
            outState.putInt(KEY_SCENE, store.put(current));
        }
    }
}
