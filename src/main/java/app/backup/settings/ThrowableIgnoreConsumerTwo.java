/*
 * Consumer whose accept discards its argument, shared through the single INSTANCE wherever a
 * callback must exist.
 */
package app.backup.settings;

import io.reactivex.functions.Consumer;

public final class ThrowableIgnoreConsumerTwo implements Consumer {
    public static final ThrowableIgnoreConsumerTwo INSTANCE = new ThrowableIgnoreConsumerTwo();

    private ThrowableIgnoreConsumerTwo() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
    }
}
