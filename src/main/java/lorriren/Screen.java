package lorriren;

import java.util.concurrent.atomic.AtomicReference;

/** A place the sign-in flow goes to, holding its way onto the stage. */
public class Screen {
    private final AtomicReference<Transition> transitionHolder;

    public Screen(SceneRouter.Scene scene) {
        transitionHolder = new AtomicReference<>(new Transition(scene));
    }

    public AtomicReference<Transition> getTransitionHolder() {
        return transitionHolder;
    }
}
