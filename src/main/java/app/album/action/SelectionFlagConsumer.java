/*
 * Consumer that drops every value it gets; its INSTANCE is shared because the class keeps no
 * state.
 */
package app.album.action;

import io.reactivex.functions.Consumer;

public final class SelectionFlagConsumer implements Consumer {
    public static final SelectionFlagConsumer INSTANCE = new SelectionFlagConsumer();

    private SelectionFlagConsumer() {
    }

    @Override
    public final void accept(Object it) {
    }
}
