package app.auth.ui;

import io.reactivex.functions.Consumer;

/**
 * Passes the received value, cast to Boolean, to BindMobileFragment.onLogoutComplete for the bound
 * fragment.
 */
public final class ActionErrorConsumerTwo implements Consumer {
    private final BindMobileFragment fragment;

    public ActionErrorConsumerTwo(BindMobileFragment bindMobileFragment) {
        this.fragment = bindMobileFragment;
    }

    @Override // v.a.w.e
    public final void a(Object o) {
        BindMobileFragment.onLogoutComplete(this.fragment, (Boolean) o);
        throw null;
    }
}
