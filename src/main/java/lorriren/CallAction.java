package lorriren;

import rx.functions.Action1;

/** A callback of one value: RxJava's Action1 under the name the older code gives it. */
public interface CallAction<T> extends Action1<T> {
}
