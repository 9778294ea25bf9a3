package timon.core.hook.bridge;

/** How a hooked call is made. */
public class HookOptions {
    /** Whether the hooked call goes through reflection. */
    public final boolean reflective;

    public HookOptions(boolean reflective) {
        this.reflective = reflective;
    }
}
