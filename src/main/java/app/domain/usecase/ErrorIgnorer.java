/*
 * Shared RxJava error consumer that discards every Throwable; CategoryTagLoader passes it as its
 * error handler.
 */
package app.domain.usecase;

import io.reactivex.functions.Consumer;

public final class ErrorIgnorer implements Consumer<Throwable> {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    private ErrorIgnorer() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
