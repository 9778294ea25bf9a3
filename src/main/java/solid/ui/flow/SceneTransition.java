/*
 * Moves a Stage from its current screen to a new one. go reads the current screen from a Tag
 * stored on the stage's transition container under tagKey. It finishes at once when that screen
 * equals the target, and otherwise hands off to the subclass's transition. Subclasses keep the Tag
 * current through ensureTag and setNextScene, and getLayout resolves each screen's layout
 * resource.
 */
package solid.ui.flow;

import androidx.collection.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import flow.Flow;
import flow.Layout;

import java.util.Map;

import solid.util.ObjectUtils;
import solid.util.PreconditionUtils;

/**
 * This class transition one screen to another
 */
public abstract class SceneTransition {

    /**
     * Key under which the transition keeps its {@link Tag} on the container view.
     */
    protected final int tagKey;
    private final Stage stage;

    /**
     * Static, so lookups from every transition share one cache keyed by screen class.
     */
    private static final Map<Class, Integer> SCENE_LAYOUT_CACHE = new ArrayMap<>();

    protected SceneTransition(Stage stage, int tagKey) {
        this.stage = stage;
        this.tagKey = tagKey;
    }

    protected abstract void transition(ViewGroup container, Screen oldScreen,
        final Screen newScreen, Flow.Direction direction, Flow.Callback callback);

    /**
     * Completes at once if the new screen equals the current one,
     * otherwise starts a transition to it.
     */
    public void go(final Screen screen, Flow.Direction direction, final Flow.Callback callback) {
        Screen oldScreen = null;
        View oldScene = this.stage.getSceneView();
        // With no scene view yet, oldScreen stays null and the transition starts from nothing.
        if (oldScene != null) {
            // Depends on a Tag already set on the container, whose toScreen is taken as the screen
            // on display.
            Tag tag = (Tag) this.stage.getTransitionContainer().getTag(tagKey);
            oldScreen = PreconditionUtils.checkNotNull(
                tag.toScreen, "Container view has child %s with no path", oldScene.toString());
            // Equal screens complete the callback without calling transition.
            if (oldScreen.equals(screen)) {
                callback.onComplete();
                return;
            }
        }
        transition(this.stage.getTransitionContainer(), oldScreen, screen, direction, callback);
    }

    protected Tag ensureTag(ViewGroup container) {
        Tag tag = (Tag) container.getTag(tagKey);
        // The Tag is created lazily on first use and then reused for the container.
        if (tag == null) {
            tag = new Tag();
            container.setTag(tagKey, tag);
        }
        return tag;
    }

    public abstract static class Factory {
        protected final int tagKey;
        protected final ScreenContextFactory contextFactory;

        public Factory(int tagKey, ScreenContextFactory contextFactory) {
            this.tagKey = tagKey;
            this.contextFactory = contextFactory;
        }

        public abstract SceneTransition createTransition(Stage stage);
    }

    public static final class Tag {
        public Screen toScreen;
        public Screen fromScreen;

        protected Tag(){}

        public void setNextScene(Screen toScreen) {
            // Shifts the pair: with toScreen A, setNextScene(B) leaves fromScreen A and toScreen
            // B.
            this.fromScreen = this.toScreen;
            this.toScreen = toScreen;
        }
    }

    /**
     * Returns the layout resource from the {@link Layout} annotation of the screen's class.
     */
    protected static int getLayout(Object screen) {
        Class key = ObjectUtils.getClass(screen);
        Integer layout = SCENE_LAYOUT_CACHE.get(key);
        // On a cache miss the annotation must be present, or checkNotNull fails with the class
        // name.
        if (layout == null) {
            Layout annotation = (Layout) key.getAnnotation(Layout.class);
            PreconditionUtils.checkNotNull(
                annotation, "@%s annotation not found on class %s", Layout.class.getSimpleName(),
                key.getName());
            layout = annotation.value();
            SCENE_LAYOUT_CACHE.put(key, layout);
        }
        return layout;
    }


}
