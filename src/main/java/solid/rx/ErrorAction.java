package solid.rx;

import rx.functions.Action1;

import solid.util.L;

/** The error half of a subscription whose errors are only logged. */
public class ErrorAction implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        L.e("Subscriber", "error: " + throwable);
    }
}
