/*
 * Reloads the suggestion feeds on the fragment's loader channel when the tab dot count is
 * positive, and clears the dot at once if the page is showing.
 */
package lorriren.activity;

import rx.functions.Action1;

class TabDotAction implements Action1<Integer> {
    final SuggestionFragment fragment;

    TabDotAction(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Integer value) {
        if (value > 0) {
            fragment.loader.run(12291);
            if (fragment.shown) {
                fragment.redDotSpirit.clear(1);
            }
        }
    }
}
