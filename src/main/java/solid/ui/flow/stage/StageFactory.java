/*
 * Offers, from a class that cannot be instantiated, a factory whose transitions swap scenes at
 * once. Each transition records the incoming screen on the container's tag and inflates its layout
 * in a context set up for that screen. It then removes the scene shown, tears down that scene's
 * context, adds the new view and reports completion.
 */
package solid.ui.flow.stage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flow.Flow;

import solid.ui.flow.SceneTransition;
import solid.ui.flow.Screen;
import solid.ui.flow.ScreenContextFactory;
import solid.ui.flow.Stage;

/**
 * The transitions that a stage swaps its scenes with.
 */
public final class StageFactory {

    private StageFactory() {
    }

    /**
     * Inflates the next screen's layout in the screen's own context and puts it in place of the
     * scene shown.
     */
    public static class DefaultFactory extends SceneTransition.Factory {

        public DefaultFactory(int tagKey, ScreenContextFactory contextFactory) {
            super(tagKey, contextFactory);
        }

        @Override
        public SceneTransition createTransition(Stage stage) {
            return new SceneTransition(stage, tagKey) {
                @Override
                protected void transition(ViewGroup container, Screen oldScreen, Screen newScreen,
                        Flow.Direction direction, Flow.Callback callback) {
                    ensureTag(container).setNextScene(newScreen);
                    Context context = contextFactory.setupContext(newScreen, container.getContext());
                    // Not attached yet, but the container still supplies its layout params.
                    View newScene = LayoutInflater.from(context).inflate(getLayout(newScreen), container, false);
                    // Only child 0 counts as the old scene; on the first transition there is none.
                    View oldScene = container.getChildAt(0);
                    if (oldScene != null) {
                        container.removeView(oldScene);
                        contextFactory.teardownContext(oldScene.getContext());
                    }
                    container.addView(newScene);
                    // Completion is reported straight away, as nothing animates.
                    callback.onComplete();
                }
            };
        }
    }
}
