package lorriren;

/** The types by which the sign-in flow hands its screens to the activity that shows them. */
public final class TransitionController {

    private TransitionController() {
    }

    /** A new scene over the one shown. */
    public enum Mode {
        FORWARD
    }

    public interface Listener {
        void onTransitionEnd();
    }

    /** The activity whose stage shows each screen that the flow goes to. */
    public interface Host {
        void showScreen(Screen screen, Mode mode, Listener listener);
    }
}
