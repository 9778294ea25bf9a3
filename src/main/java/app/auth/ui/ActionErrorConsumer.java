package app.auth.ui;

import io.reactivex.functions.Consumer;

/**
 * Passes the received value, cast to Boolean, to ResetPasswordFragment.onLogoutSuccess for the bound
 * fragment.
 */
public final class ActionErrorConsumer implements Consumer {
    private final ResetPasswordFragment fragment;

    public ActionErrorConsumer(ResetPasswordFragment resetPasswordFragment) {
        this.fragment = resetPasswordFragment;
    }

    @Override // v.a.w.e
    public final void accept(Object o) {
        this.fragment.onLogoutSuccess((Boolean) o);
        throw null;
    }
}
