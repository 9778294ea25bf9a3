/*
 * Hosts a single scene view as its first child and routes navigation through Flow. go() hands the
 * next screen to a SceneTransition built by the factory. Back, up and activity results go to the
 * current scene first, or else to Flow. A transitioning flag set in go() and cleared after the
 * transition's callback blocks touch input in between.
 */
package solid.ui.flow.stage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import flow.Flow;

import lorriren.solid.R;

import solid.ui.flow.HandlesBack;
import solid.ui.flow.HandlesResult;
import solid.ui.flow.SceneTransition;
import solid.ui.flow.Screen;
import solid.ui.flow.Stage;
import solid.ui.flow.Stages;

/**
 * 最简单单层结构
 * <pre>
 * Stage
 *   - Scene
 * </pre>
 */
public class SimpleStage extends FrameLayout implements Stage {

    private final Flow navigator;
    private final SceneTransition host;
    private boolean transitioning;

    public SimpleStage(Context context, AttributeSet attrs) {
        // Uses the default StageFactory with the path_switcher_tag id and Screen's context
        // factory.
        this(context, attrs, new StageFactory.DefaultFactory(R.id.path_switcher_tag, Screen.contextFactory()));
    }

    protected SimpleStage(Context context, AttributeSet attrs, SceneTransition.Factory factory) {
        super(context, attrs);
        // The layout editor has no Flow, so both fields stay null there; go, onBackPressed and
        // onUpPressed must not be called in that mode.
        if (isInEditMode()) {
            host = null;
            navigator = null;
        } else {
            host = factory.createTransition(this);
            navigator = Stages.getFlow(context);
        }
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        /* Ignore touches in transitions. */
        return !transitioning && super.dispatchTouchEvent(ev);
    }

    @Override public ViewGroup getTransitionContainer() {
        return this;
    }

    @Override public ViewGroup getSceneView() {
        // The scene is taken to be child 0; with no child this is null, which the instanceof
        // checks below treat as a scene that handles nothing.
        return (ViewGroup) getTransitionContainer().getChildAt(0);
    }

    @Override public void go(Screen nextScene, Flow.Direction transition, final Flow.Callback callback) {
        transitioning = true;
        host.go(nextScene, transition, new Flow.Callback() {

            // The outer callback runs before the flag is cleared, so touches stay blocked until it
            // returns.
            @Override public void onComplete() {
                callback.onComplete();
                transitioning = false;
            }
        });
    }

    @Override public boolean onBackPressed() {
        final ViewGroup sceneView = getSceneView();
        // The scene gets the first chance; Flow's goBack runs only when the scene declines or does
        // not implement HandlesBack.
        if (sceneView instanceof HandlesBack && ((HandlesBack) sceneView).onBackPressed()) {
            return true;
        }
        return navigator.goBack();
    }

    @Override public boolean onUpPressed() {
        return navigator.goUp();
    }

    @Override public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        final ViewGroup sceneView = getSceneView();
        if (sceneView instanceof HandlesResult) {
            return ((HandlesResult) sceneView).handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }
}
