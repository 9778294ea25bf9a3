package lorriren.sharedalbum;

import java.util.List;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** Shows the given media on the picker while it is still open. */
final class MediaSuccessAction implements Action1<List> {
    private final RecommendPickActivity activity;

    MediaSuccessAction(RecommendPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List value) {
        try {
            activity.showMediaListIfAlive(value);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
