/*
 * Passes each integer from the red dot spirit's duplicatedGroupsEvent to the screen adapter as its
 * duplication value, unchanged, including zero.
 */
package lorriren.activity;

import rx.functions.Action1;

class DuplicationAction implements Action1<Integer> {
    final SuggestionFragment fragment;

    DuplicationAction(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Integer value) {
        fragment.screen.adapter.setDuplicationValue(value);
    }
}
