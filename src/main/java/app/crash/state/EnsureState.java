package app.crash.state;

/** Whether the ensure service has been registered in this process. */
public final class EnsureState {

    public static volatile boolean initialized;

    private EnsureState() {
    }
}
