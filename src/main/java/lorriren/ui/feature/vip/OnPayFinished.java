package lorriren.ui.feature.vip;

import rx.functions.Action1;

/** A failed upgrade: the activity loads the prices again, which enables the action that the upgrade disabled. */
final class OnPayFinished implements Action1<Throwable> {
    private final VIPActivity activity;

    OnPayFinished(VIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable error) {
        activity.reloadPrices();
    }
}
