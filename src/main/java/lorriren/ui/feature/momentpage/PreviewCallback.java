/*
 * A Func0 the preview calls for its options: each call asks the activity's createPickerOptions
 * again, and nothing is cached here between calls.
 */
package lorriren.ui.feature.momentpage;

import lorriren.PreviewActionFactory;
import rx.functions.Func0;

/** Hands the preview the moment page's options. */
final class PreviewCallback implements Func0<PreviewActionFactory.Options> {
    private final MomentPageActivity activity;

    PreviewCallback(MomentPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public PreviewActionFactory.Options call() {
        return activity.createPickerOptions();
    }
}
