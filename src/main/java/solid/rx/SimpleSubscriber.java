package solid.rx;

/**
 * A {@link ValueSubscriber} that hands each value to {@link #onResult}.
 */
public class SimpleSubscriber<T> extends ValueSubscriber<T> {
    @Override
    public void onNext(T t) {
        onResult(t);
    }

    public void onResult(T t) {
    }
}
