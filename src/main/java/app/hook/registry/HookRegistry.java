package app.hook.registry;

import timon.core.hook.bridge.ApiHook;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The privacy hooks by API id; with nothing registered every hooked call goes on to the system. */
public final class HookRegistry {
    /** Hooks by API id; an id without an entry uses {@link #defaultHooks}. */
    public static final Map<Integer, HookEntry> entries = new ConcurrentHashMap<>();
    public static volatile ApiHook[] defaultHooks = new ApiHook[0];

    private HookRegistry() {
    }
}
