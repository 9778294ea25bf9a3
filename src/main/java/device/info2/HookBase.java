package device.info2;

/**
 * Handlers that answer a numbered request with a value.
 */
public final class HookBase {
    private HookBase() {
    }

    public abstract static class Handler {
        public abstract Object handle(int i, long j, String str, Object obj) throws Throwable;
    }
}
