/*
 * An rx error callback that forwards the Throwable to showLoadError on the picker.
 */
package lorriren.sharedalbum;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** Hands a failed recommendation load to the picker. */
final class FeedErrorAction implements Action1<Throwable> {
    private final RecommendPickActivity activity;

    FeedErrorAction(RecommendPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable value) {
        // Exceptions.propagate rethrows runtime exceptions unchanged and wraps checked ones, so
        // any failure escapes unchecked.
        try {
            activity.showLoadError(value);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
