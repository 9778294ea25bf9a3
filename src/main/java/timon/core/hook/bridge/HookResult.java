package timon.core.hook.bridge;

/** A hook's answer: when intercepted, its value replaces the system call's. */
public class HookResult {
    /** True when the hook answered the call; its value then replaces the system's. */
    public final boolean intercepted;
    public final Object value;

    public HookResult(boolean intercepted, Object value) {
        this.intercepted = intercepted;
        this.value = value;
    }
}
