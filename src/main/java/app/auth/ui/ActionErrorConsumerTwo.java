package app.auth.ui;

import io.reactivex.functions.Consumer;

/**
 * The logout chain's step after the delay: ends the bound fragment's session (clearAccountAndExit).
 */
public final class ActionErrorConsumerTwo implements Consumer {
    private final BindMobileFragment fragment;

    public ActionErrorConsumerTwo(BindMobileFragment bindMobileFragment) {
        this.fragment = bindMobileFragment;
    }

    @Override // v.a.w.e
    public final void accept(Object o) {
        this.fragment.clearAccountAndExit();
        throw null;
    }
}
