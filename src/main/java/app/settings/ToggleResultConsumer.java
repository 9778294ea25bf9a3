/*
 * RxJava consumer that casts each emitted value to Boolean and passes it to onLogoutConfirmed on
 * the OtherSettingsFragment it holds.
 */
package app.settings;

import io.reactivex.functions.Consumer;

public final class ToggleResultConsumer implements Consumer {

    private final OtherSettingsFragment owner;

    public ToggleResultConsumer(OtherSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) {
        this.owner.onLogoutConfirmed((Boolean) o);
    }
}
