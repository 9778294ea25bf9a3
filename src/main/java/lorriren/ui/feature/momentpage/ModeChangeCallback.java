package lorriren.ui.feature.momentpage;


import rx.functions.Action1;

/** Hands the section bar's mode button to the page. */
final class ModeChangeCallback implements Action1<Integer> {
    private final MomentPageActivity activity;

    ModeChangeCallback(MomentPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Integer value) {
        activity.onToggleClicked(value);
    }
}
