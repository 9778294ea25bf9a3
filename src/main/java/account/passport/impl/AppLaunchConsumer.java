/*
 * Passes each received value, cast to Integer, with the stored App to AccountServiceImpl.noUser; a
 * non-Integer value throws ClassCastException.
 */
package account.passport.impl;

import cn.lorriren.lite.App;

import io.reactivex.functions.Consumer;

public final class AppLaunchConsumer implements Consumer {
    private final App app;

    public AppLaunchConsumer(App app) {
        this.app = app;
    }

    @Override
    public final void a(Object obj) {
        AccountServiceImpl.noUser(this.app, (Integer) obj);
    }
}
