/*
 * Singleton RxJava consumer that casts each value to SpaceActivity and does nothing else; a value
 * of any other type throws ClassCastException.
 */
package app.feed.preview;

import module.provider.SpaceActivity;

import io.reactivex.functions.Consumer;

public final class IgnoreHandleConsumer implements Consumer<Object> {
    public static final IgnoreHandleConsumer INSTANCE = new IgnoreHandleConsumer();

    private IgnoreHandleConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        SpaceActivity spaceActivity = (SpaceActivity) obj;
    }
}
