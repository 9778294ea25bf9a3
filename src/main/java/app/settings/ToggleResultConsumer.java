package app.settings;

import v.a.w.e;

public final class ToggleResultConsumer implements e {

    private final OtherSettingsFragment owner;

    public ToggleResultConsumer(OtherSettingsFragment owner) {
        this.owner = owner;
    }

    /**
     * Forwards the Boolean result and the owning fragment to onLogoutConfirmed.
     */
    @Override
    public final void a(Object o) {
        LogoutConfirmAction.onLogoutConfirmed(this.owner, (Boolean) o);
    }
}
