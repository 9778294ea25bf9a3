package app.hook.registry;

import timon.core.hook.bridge.ApiHook;

/** The hooks registered for one API id. */
public class HookEntry {
    public final ApiHook[] hooks;

    public HookEntry(ApiHook[] hooks) {
        this.hooks = hooks;
    }
}
