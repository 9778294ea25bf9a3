package lorriren.ui.feature.momentpage;

import androidx.core.util.Pair;

import java.util.List;

import lorriren.model.data.Media;
import rx.functions.Action1;

/** Runs the action that the screen asks for on the selected media, with the page's two result callbacks. */
final class ActionCallback implements Action1<Pair<Integer, List<Media>>> {
    private final MomentPageActivity activity;
    private final SelectionCallback reportCallback;
    private final MenuCallback shareCallback;

    ActionCallback(MomentPageActivity activity, SelectionCallback reportCallback, MenuCallback shareCallback) {
        this.activity = activity;
        this.reportCallback = reportCallback;
        this.shareCallback = shareCallback;
    }

    @Override
    public void call(Pair<Integer, List<Media>> action) {
        activity.dispatchMenuAction(reportCallback, shareCallback, action);
    }
}
