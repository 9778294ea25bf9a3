package app.hook.reflect;

import android.util.Log;

import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;
import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;

/**
 * Asks the registered API hooks about a reflective call before it runs: the hooks of the call's id,
 * or the default hooks, in order; the first that intercepts answers it.
 */
public class ReflectionHookBuilder {

    public HookResult intercept(int id, String className, String methodName, Object target, Object[] args,
                                String returnType, HookOptions options) {
        HookEntry entry = HookRegistry.entries.get(id);
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        for (ApiHook hook : hooks) {
            try {
                HookResult result = hook.preInvoke(id, className, methodName, target, args, returnType, options);
                if (result.intercepted) {
                    return result;
                }
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
        }
        return new HookResult(false, null);
    }
}
