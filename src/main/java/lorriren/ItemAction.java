package lorriren;

import rx.functions.Action1;

/** A callback for each item of a stream: RxJava's Action1 under the name the older code gives it. */
public interface ItemAction<T> extends Action1<T> {
}
