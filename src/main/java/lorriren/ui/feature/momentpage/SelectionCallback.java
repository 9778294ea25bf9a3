package lorriren.ui.feature.momentpage;

import java.util.List;

import lorriren.model.data.Media;

import rx.functions.Action1;

/** Leaves the selection once an action has changed the media. */
final class SelectionCallback implements Action1<List<Media>> {
    private final MomentPageActivity activity;

    SelectionCallback(MomentPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<Media> value) {
        activity.onMediaChanged(value);
    }
}
