package lorriren.ui.feature.face;

import rx.functions.Action1;

/**
 * A region picked on the cover screen, handed to its activity to become the person's cover.
 */
final class SelectionAction implements Action1<Long> {
    private final PeopleCoverSettingActivity activity;

    SelectionAction(PeopleCoverSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long coverRegionId) {
        activity.setCover(coverRegionId);
    }
}
