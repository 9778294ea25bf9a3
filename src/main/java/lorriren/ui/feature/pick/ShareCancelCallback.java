package lorriren.ui.feature.pick;

import rx.functions.Action1;

/** Hands a row tapped in the picker's tag list to the picker. */
final class ShareCancelCallback implements Action1<PickTagListAdapter.TagEntry> {
    private final PickActivity activity;

    ShareCancelCallback(PickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(PickTagListAdapter.TagEntry entry) {
        activity.dispatchTag(entry);
    }
}
