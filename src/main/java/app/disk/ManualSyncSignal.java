package app.disk;

import v.a.b0.a;

/**
 * One process-wide instance that starts disabled until setEnabled(true) is called.
 */
public final class ManualSyncSignal {
    public static class Instance {
        public static ManualSyncSignal INSTANCE = new ManualSyncSignal();
    }

    public a<Boolean> enabled = new a<>(false);

    private ManualSyncSignal() {
    }

    public void setEnabled(boolean value) {
        enabled.b(value);
    }
}
