/*
 * Discards every value it is handed; the single INSTANCE is shared because nothing is stored.
 */
package app.asset.query;

import io.reactivex.functions.Consumer;

public final class ConfigConsumer implements Consumer {
    public static final ConfigConsumer INSTANCE = new ConfigConsumer();

    private ConfigConsumer() {
    }

    @Override
    public final void accept(Object it) {
    }
}
