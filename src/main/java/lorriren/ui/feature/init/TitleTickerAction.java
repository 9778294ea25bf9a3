/*
 * Forwards each timer tick to InitScreen.showNextTitle, together with the title array and count
 * fixed when the action was made, so every tick uses the same list.
 */
package lorriren.ui.feature.init;

import rx.functions.Action1;

/** Each tick of InitScreen's timer shows the next title. */
final class TitleTickerAction implements Action1<Long> {
    private final InitScreen screen;
    private final String[] titles;
    private final int count;

    TitleTickerAction(InitScreen screen, String[] titles, int count) {
        this.screen = screen;
        this.titles = titles;
        this.count = count;
    }

    @Override
    public void call(Long tick) {
        screen.showNextTitle(titles, count, tick);
    }
}
