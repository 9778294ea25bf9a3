package lorriren;

/** How a screen comes onto the sign-in stage: the scene whose view takes the place of the one shown. */
public final class Transition {
    public final SceneRouter.Scene scene;

    public Transition(SceneRouter.Scene scene) {
        this.scene = scene;
    }
}
