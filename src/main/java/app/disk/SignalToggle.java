/*
 * Singleton reached through Instance.INSTANCE, holding a BehaviorSubject flag that starts false;
 * ProfileLoader sets it true after loading a profile.
 */
package app.disk;

import io.reactivex.subjects.BehaviorSubject;

public class SignalToggle {
    public static class Instance {
        public static SignalToggle INSTANCE = new SignalToggle();
    }

    private SignalToggle() {
    }

    public BehaviorSubject<Boolean> enabled = BehaviorSubject.createDefault(false);

    public void setEnabled(boolean value) {
        enabled.onNext(value);
    }
}
