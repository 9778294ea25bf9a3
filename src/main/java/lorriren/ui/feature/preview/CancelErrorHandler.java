package lorriren.ui.feature.preview;

import rx.functions.Action1;

/** Logs an error of InputActivity's discard question. */
final class CancelErrorHandler implements Action1<Throwable> {
    static final CancelErrorHandler instance = new CancelErrorHandler();

    @Override
    public void call(Throwable e) {
        InputActivity.logError(e);
    }
}
