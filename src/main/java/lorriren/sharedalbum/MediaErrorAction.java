package lorriren.sharedalbum;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** Hands a failed media load to the picker while it is still open. */
final class MediaErrorAction implements Action1<Throwable> {
    private final RecommendPickActivity activity;

    MediaErrorAction(RecommendPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable value) {
        try {
            activity.handleLoadError(value);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
