package app.auth.ui;

import io.reactivex.functions.Consumer;

/**
 * Passes the received value, cast to Boolean, to ResetPasswordFragment.onLogoutDone for the bound
 * fragment.
 */
public final class ActionErrorConsumer implements Consumer {
    private final ResetPasswordFragment fragment;

    public ActionErrorConsumer(ResetPasswordFragment resetPasswordFragment) {
        this.fragment = resetPasswordFragment;
    }

    @Override // v.a.w.e
    public final void a(Object o) {
        ResetPasswordFragment.onLogoutDone(this.fragment, (Boolean) o);
        throw null;
    }
}
