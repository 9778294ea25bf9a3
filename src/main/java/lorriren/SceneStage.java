/*
 * Hosts the sign-in scenes as a Stage. showScene pushes onto the activity's SceneRouter, while
 * back presses and activity results go first to the view at child 0.
 */
package lorriren;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The sign-in screen's stage: the scenes of its {@link SceneRouter}, shown in this container. */
public class SceneStage extends FrameLayout implements Stage {

    public SceneStage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showScene(Transition transition, TransitionController.Mode mode, TransitionController.Listener listener) {
        // The transition's mode is ignored and the scene is shown at once, so the listener hears
        // the end immediately.
        SceneRouter.of(getContext()).push(transition.scene);
        listener.onTransitionEnd();
    }

    @Override
    public ViewGroup getSceneView() {
        // Null without children, so both checks below fail and back falls to the router.
        return (ViewGroup) getChildAt(0);
    }

    @Override
    public boolean handleBack() {
        ViewGroup scene = getSceneView();
        if (scene instanceof BackPressHandler && ((BackPressHandler) scene).onBackPressed()) {
            return true;
        }
        // False on the first scene, leaving back to the caller.
        return SceneRouter.of(getContext()).back();
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        ViewGroup scene = getSceneView();
        return scene instanceof ActivityResultHandler
                && ((ActivityResultHandler) scene).onActivityResult(requestCode, resultCode, data);
    }
}
