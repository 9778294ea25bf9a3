package solid.rx;

/**
 * A {@link SimpleSubscriber} whose result, unless overridden, goes on to {@link #onAction}.
 */
public class ActionSubscriber<T> extends SimpleSubscriber<T> {
    @Override
    public void onResult(T t) {
        onAction(t);
    }

    public void onAction(T t) {
    }
}
