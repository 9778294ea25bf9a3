/*
 * Ignores every data status it receives; its INSTANCE is shared because the class keeps no state.
 */
package app.backup.status;

import io.reactivex.functions.Consumer;

public final class DataStatusConsumer implements Consumer {
    public static final DataStatusConsumer INSTANCE = new DataStatusConsumer();

    private DataStatusConsumer() {
    }

    @Override
    public final void accept(Object dataStatus) {
    }
}
