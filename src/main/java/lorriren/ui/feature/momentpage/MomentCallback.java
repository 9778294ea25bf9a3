/*
 * Lets the moment page subscribe to a stream of moments: each emitted Moment goes unchanged to
 * applyMoment, once per emission.
 */
package lorriren.ui.feature.momentpage;


import rx.functions.Action1;

/** Shows a loaded moment on its page. */
final class MomentCallback implements Action1<MomentEventGroup.Moment> {
    private final MomentPageActivity activity;

    MomentCallback(MomentPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(MomentEventGroup.Moment value) {
        activity.applyMoment(value);
    }
}
