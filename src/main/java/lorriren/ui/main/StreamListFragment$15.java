/*
 * Reacts to the screen's new-story event by asking NavUtils to open story creation from the
 * fragment's host activity.
 */
package lorriren.ui.main;

import lorriren.util.NavUtils;

import rx.functions.Action1;

class StreamListFragment$15 implements Action1<Void> {
    final StreamListFragment fragment;

    StreamListFragment$15(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void v) {
        NavUtils.gotoNewStory(fragment.getActivity());
    }
}
