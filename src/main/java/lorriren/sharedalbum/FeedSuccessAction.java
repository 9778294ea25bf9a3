/*
 * An rx success callback that passes the emitted raw List, unchecked, to showMediaList on the
 * picker.
 */
package lorriren.sharedalbum;

import java.util.List;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** Shows the album's recommended media on the picker. */
final class FeedSuccessAction implements Action1<List> {
    private final RecommendPickActivity activity;

    FeedSuccessAction(RecommendPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List value) {
        // Failures inside showMediaList leave as unchecked exceptions; Exceptions.propagate wraps
        // checked ones and rethrows runtime ones as they are.
        try {
            activity.showMediaList(value);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
