/*
 * Ignores each value handed to it; the single shared INSTANCE suffices because nothing is stored.
 */
package app.album.action;

import io.reactivex.functions.Consumer;

public final class MediaFlagConsumer implements Consumer {
    public static final MediaFlagConsumer INSTANCE = new MediaFlagConsumer();

    private MediaFlagConsumer() {
    }

    @Override
    public final void accept(Object it) {
    }
}
