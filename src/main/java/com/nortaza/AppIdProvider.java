/*
 * Routes PackageManager.getPackageInfo through the API hooks registered under id 101312, so that
 * the first hook that intercepts supplies the PackageInfo and the real call is made otherwise.
 * AppIdProvider is also the ManifestMetaCache of String that SmtPushAdapter builds to read its app
 * id, and its constructor keeps nothing from the adapter.
 */
package com.nortaza;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;
import app.meta2.ManifestMetaCache;

import java.util.ArrayList;
import java.util.List;

public class AppIdProvider extends ManifestMetaCache<String> {

    public AppIdProvider(SmtPushAdapter adapter) {
    }

    /**
     * PackageManager.getPackageInfo routed through the registered API hooks;
     * the real call is made when no hook intercepts it.
     */
    public static PackageInfo hookPackageInfo(PackageManager pm, String pkg, int flags)
            throws PackageManager.NameNotFoundException {
        List<ApiHook> skippedHooks = new ArrayList<>();
        Object[] args = {pkg, flags};
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101312);
        // Uses the registry's default hooks when no entry is registered for this id.
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        HookResult result = null;
        // Hooks are asked in array order, and the first one that reports intercepted wins. An
        // exception from a hook, including one from a null result, is logged, and the next hook is
        // tried.
        for (ApiHook hook : hooks) {
            try {
                HookResult hookResult = hook.preInvoke(101312, "android/content/pm/PackageManager", "getPackageInfo", pm,
                        args, "android.content.pm.PackageInfo", options);
                if (hookResult.intercepted) {
                    result = hookResult;
                    break;
                }
                skippedHooks.add(hook);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
        }
        if (result == null) {
            result = new HookResult(false, null);
        }
        // Only an intercepted result skips the real call. Its value is cast to PackageInfo, so an
        // intercepting hook must return that type or null.
        if (result.intercepted) {
            return (PackageInfo) result.value;
        }
        return pm.getPackageInfo(pkg, flags);
    }
}
