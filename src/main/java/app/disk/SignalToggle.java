package app.disk;

import v.a.b0.a;

/**
 * One process-wide flag that starts false; ProfileLoader sets it true.
 */
public class SignalToggle {
    public static class Instance {
        public static SignalToggle INSTANCE = new SignalToggle();
    }

    private SignalToggle() {
    }

    public a<Boolean> enabled = new a<>(false);

    public void setEnabled(boolean value) {
        enabled.b(value);
    }
}
