/*
 * Holds the KeyguardManager fetched from a context at construction. Its invokeHooked routes a
 * reflective Method.invoke through the hooks registered for id 110000. The first hook whose result
 * is intercepted supplies the return value. The real method runs only when no hook intercepts.
 */
package app.push.impl;

import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

/**
 * 屏幕是否锁屏
 */
public class ScreenLockChecker {

  public KeyguardManager keyguardManager;

  public Object cachedResult = null;

  public int state = -1;

  public ScreenLockChecker(Context context) {
    keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

  }

  /**
   * Calls Method.invoke, letting registered hooks answer first.
   */
  public static Object invokeHooked(Method method, Object target, Object[] args)
      throws IllegalAccessException, InvocationTargetException {
    List<ApiHook> declinedHooks = new ArrayList<>();
    // Hooks see the Method as the receiver, with the target and the original arguments packed into
    // a two-element array.
    Object[] hookArgs = new Object[]{target, args};
    HookOptions options = new HookOptions(true);
    HookEntry entry = HookRegistry.entries.get(110000);
    // Falls back to the shared default hooks when no entry exists for this id.
    ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
    HookResult result = null;
    for (ApiHook currentHook : hooks) {
      try {
        HookResult current = currentHook.preInvoke(110000,
            "java/lang/reflect/Method",
            "invoke",
            method,
            hookArgs,
            "java.lang.Object",
            options
        );
        if (current.intercepted) {
          result = current;
          break;
        }
        declinedHooks.add(currentHook);
      } catch (Exception e) {
        // A throwing hook is logged and skipped, and the loop moves on to the next one.
        Log.e("HeliosApiHook", null, e);
      }
    }
    if (result == null) {
      result = new HookResult(false, null);
    }

    if (result.intercepted) {
      return result.value;
    }
    // Exceptions from the real call propagate, and the method's own exceptions arrive wrapped in
    // InvocationTargetException.
    return method.invoke(target, args);
  }
}
