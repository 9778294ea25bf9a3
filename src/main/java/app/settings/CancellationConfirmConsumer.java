/*
 * RxJava consumer that casts each emitted value to Boolean and passes it to logoutAndExit on the
 * CancellationConfirmActivity it was given at construction.
 */
package app.settings;

import cn.lorriren.lite.ui.profile.CancellationConfirmActivity;

import io.reactivex.functions.Consumer;

public final class CancellationConfirmConsumer implements Consumer {
    private final CancellationConfirmActivity activity;

    public CancellationConfirmConsumer(CancellationConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        this.activity.logoutAndExit((Boolean) o);
    }
}
