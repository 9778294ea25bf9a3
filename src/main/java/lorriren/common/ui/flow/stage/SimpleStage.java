/*
 * A FrameLayout that serves as the stage for scenes. Its first child is the current scene, and the
 * stage itself is the container that transitions run in. Transitions are handed to a presenter
 * built by the stage factory. A flag set for the length of each transition makes the stage drop
 * touch events until the presenter reports the end. Back presses and activity results go first to
 * the scene if it implements the matching handler, and unhandled back presses fall through to the
 * transition controller obtained from the activity helper.
 */
package lorriren.common.ui.flow.stage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import switcher.PathSwitcherFactory;
import lorriren.ActivityHelper;
import lorriren.ActivityResultHandler;
import lorriren.BackPressHandler;
import lorriren.StagePresenter;
import solid.ui.flow.Stage;
import lorriren.Transition;
import lorriren.TransitionController;
import lorriren.common.R;

public class SimpleStage extends FrameLayout implements Stage {

    private final StagePresenter stagePresenter;
    private final TransitionController transitionHelper;
    private boolean transitioning;

    public SimpleStage(Context context, AttributeSet attrs) {
        this(context, attrs, new PathSwitcherFactory(R.id.path_switcher_tag, Transition.defaultTransition()));
    }

    public SimpleStage(Context context, AttributeSet attrs, StagePresenter.StageFactory stageFactory) {
        super(context, attrs);
        // In the layout editor neither the presenter nor the controller is created, so both fields
        // stay null and the stage only lays out its children.
        if (isInEditMode()) {
            stagePresenter = null;
            transitionHelper = null;
        } else {
            stagePresenter = stageFactory.create(this);
            transitionHelper = ActivityHelper.getController(context);
        }
    }

    // Touches are swallowed while a transition is running.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !transitioning && super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup getTransitionContainer() {
        return this;
    }

    @Override
    public ViewGroup getSceneView() {
        // The scene is the first child; with no children getChildAt returns null, and a null scene
        // fails both instanceof checks below.
        return (ViewGroup) getTransitionContainer().getChildAt(0);
    }

    @Override
    public void performTransition(Transition transition, TransitionController.TransitionMode mode, final TransitionController.TransitionListener listener) {
        transitioning = true;

        stagePresenter.performTransition(transition, mode, new TransitionController.TransitionListener() {
            @Override
            public void onTransitionEnd() {
                // The caller's listener runs before the flag is cleared, so touches stay blocked
                // while the listener runs.
                listener.onTransitionEnd();
                transitioning = false;
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        ViewGroup view = getSceneView();
        if (view instanceof BackPressHandler) {
            BackPressHandler backPressHandler = (BackPressHandler) view;
            if (backPressHandler.onBackPressed()) {
                return true;
            }
        }

        return transitionHelper.handleBackPressed();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ViewGroup view = getSceneView();
        if (view instanceof ActivityResultHandler) {
            return ((ActivityResultHandler) view).onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }
}
