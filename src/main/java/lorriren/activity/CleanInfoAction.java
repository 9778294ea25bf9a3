/*
 * Forwards each CleanInfo from the presenter's loadCleanInfo stream, as connected in
 * SuggestionFragment, straight to the screen's adapter without filtering.
 */
package lorriren.activity;

import lorriren.presenters.LibPresenters;

import rx.functions.Action1;

class CleanInfoAction implements Action1<LibPresenters.CleanInfo> {
    private final SuggestionFragment fragment;

    CleanInfoAction(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(LibPresenters.CleanInfo cleanInfo) {
        fragment.screen.adapter.setCleanInfo(cleanInfo);
    }
}
