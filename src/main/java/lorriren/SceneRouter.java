package lorriren;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

import timon.foreground.ActivityLifecycleAdapter;

/**
 * The scenes of one sign-in screen, last shown on top: each scene names the layout of its view,
 * which takes the place of the one before in the screen's scene container.
 */
public final class SceneRouter {

    /** A place in the sign-in flow: the layout whose root is the scene's view. */
    public interface Scene {
        int getLayout();
    }

    private static final Map<Activity, SceneRouter> ROUTERS = new WeakHashMap<>();

    private final Activity activity;
    private final ArrayDeque<Scene> scenes = new ArrayDeque<>();

    private SceneRouter(Activity activity) {
        this.activity = activity;
    }

    /** The router of the screen that the context belongs to. */
    public static synchronized SceneRouter of(Context context) {
        Activity activity = getActivity(context);
        SceneRouter router = ROUTERS.get(activity);
        if (router == null) {
            router = new SceneRouter(activity);
            ROUTERS.put(activity, router);
            releaseOnDestroy(activity);
        }
        return router;
    }

    private static void releaseOnDestroy(final Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(
                new ActivityLifecycleAdapter() {
                    @Override public void onActivityDestroyed(Activity destroyed) {
                        if (destroyed == activity) {
                            synchronized (SceneRouter.class) {
                                ROUTERS.remove(activity);
                            }
                            destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                    @Override public void onActivityStarted(Activity a) { }
                    @Override public void onActivityStopped(Activity a) { }
                });
    }

    public static Activity getActivity(Context context) {
        return ActivityHelper.getActivity(context);
    }

    /** The scene shown now, or null before the first. */
    public Scene current() {
        return scenes.peek();
    }

    public void push(Scene scene) {
        scenes.push(scene);
        show(scene);
    }

    /** Shows the scene in place of the current one, which is not returned to. */
    public void replace(Scene scene) {
        scenes.poll();
        push(scene);
    }

    /** Whether a scene stands before the one shown. */
    public boolean canGoBack() {
        return scenes.size() > 1;
    }

    /** Returns to the scene before; false when the first scene is shown. */
    public boolean back() {
        if (scenes.size() < 2) {
            return false;
        }
        scenes.pop();
        show(scenes.peek());
        return true;
    }

    private void show(Scene scene) {
        ViewGroup container = activity.findViewById(R.id.path_container_view);
        if (container == null) {
            container = activity.findViewById(android.R.id.content);
        }
        container.removeAllViews();
        LayoutInflater.from(activity).inflate(scene.getLayout(), container, true);
    }
}
