package lorriren;

import android.content.Intent;
import android.view.ViewGroup;

/** The part of the sign-in screen that shows one scene at a time. */
public interface Stage {

    void showScene(Transition transition, TransitionController.Mode mode, TransitionController.Listener listener);

    /** The scene shown now, or null before the first. */
    ViewGroup getSceneView();

    /** Lets the scene, then the scene before it, take the back key; false when neither did. */
    boolean handleBack();

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
