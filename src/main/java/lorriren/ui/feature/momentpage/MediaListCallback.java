/*
 * Wraps the activity so it can subscribe to an Observable of media lists; each emitted list goes
 * unchanged to applyMediaList, once per emission.
 */
package lorriren.ui.feature.momentpage;

import java.util.List;

import lorriren.model.data.Media;
import rx.functions.Action1;

/** Shows a loaded day's media on the page. */
final class MediaListCallback implements Action1<List<? extends Media>> {
    private final MomentPageActivity activity;

    MediaListCallback(MomentPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<? extends Media> value) {
        activity.applyMediaList(value);
    }
}
