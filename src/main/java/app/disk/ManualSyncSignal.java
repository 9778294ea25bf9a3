/*
 * Process-wide singleton, reached through Instance.INSTANCE because the constructor is private. It
 * holds a boolean BehaviorSubject that starts false and changes through setEnabled.
 */
package app.disk;

import io.reactivex.subjects.BehaviorSubject;

public final class ManualSyncSignal {
    public static class Instance {
        public static ManualSyncSignal INSTANCE = new ManualSyncSignal();
    }

    public BehaviorSubject<Boolean> enabled = BehaviorSubject.createDefault(false);

    private ManualSyncSignal() {
    }

    public void setEnabled(boolean value) {
        enabled.onNext(value);
    }
}
