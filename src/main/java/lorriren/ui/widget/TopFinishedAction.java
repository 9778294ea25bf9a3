package lorriren.ui.widget;

import rx.functions.Action1;

/** Ends the list's load at the top once its subscriber reports it finished. */
final class TopFinishedAction implements Action1<Void> {
    private final LoadMoreRecyclerView list;

    TopFinishedAction(LoadMoreRecyclerView list) {
        this.list = list;
    }

    @Override
    public void call(Void nothing) {
        list.onTopLoadFinished(nothing);
    }
}
