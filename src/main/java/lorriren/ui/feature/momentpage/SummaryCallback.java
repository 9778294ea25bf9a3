package lorriren.ui.feature.momentpage;


import rx.functions.Action1;

/** Loads the page again when its presenter asks. */
final class SummaryCallback implements Action1<Void> {
    private final MomentPageActivity activity;

    SummaryCallback(MomentPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void value) {
        activity.onReloadRequested(value);
    }
}
