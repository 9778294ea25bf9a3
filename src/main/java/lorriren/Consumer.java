package lorriren;

import rx.functions.Action1;

/** What a screen does with each value of a stream it subscribes to. */
public interface Consumer<T> extends Action1<T> {
    void handleItem(T item);

    @Override
    default void call(T item) {
        handleItem(item);
    }
}
