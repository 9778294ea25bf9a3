/*
 * Passes each array of picked media ids to the picker activity's openPostFeed, and rethrows
 * anything it throws as an unchecked exception through RxJava's Exceptions.propagate.
 */
package lorriren.sharedalbum;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** Opens the post page with the picked media ids. */
final class MediaMapper2 implements Action1<long[]> {
    private final RecommendPickActivity activity;

    MediaMapper2(RecommendPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(long[] value) {
        try {
            activity.openPostFeed(value);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
