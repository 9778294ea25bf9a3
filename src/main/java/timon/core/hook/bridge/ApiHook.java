package timon.core.hook.bridge;

/**
 * A privacy hook: it may answer a sensitive system call before the system does. The callers ask
 * each hook of {@code app.hook.registry.HookRegistry} in turn; the first that intercepts wins.
 */
public interface ApiHook {
    HookResult preInvoke(int apiId, String target, String methodName, Object subject, Object[] args,
                         String entrance, HookOptions hookOptions);

    default void postInvoke(int apiId, String target, String methodName, Object subject, Object[] args,
                            Object result, HookOptions hookOptions, boolean isAsyncCall) {
    }
}
