package lorriren.sharedalbum;

import rx.functions.Action1;

/** Hands each new count of chosen media to the recommendation picker, which retitles itself. */
final class LoadCallback implements Action1<Integer> {
    private final RecommendPickScreen screen;

    LoadCallback(RecommendPickScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call(Integer selectedCount) {
        screen.onSelectionChanged(selectedCount);
    }
}
