package lorriren.ui.widget;

import rx.functions.Action1;

/** Ends the list's load at the bottom once its subscriber reports it finished. */
final class BottomFinishedAction implements Action1<Void> {
    private final LoadMoreRecyclerView list;

    BottomFinishedAction(LoadMoreRecyclerView list) {
        this.list = list;
    }

    @Override
    public void call(Void nothing) {
        list.onBottomLoadFinished(nothing);
    }
}
