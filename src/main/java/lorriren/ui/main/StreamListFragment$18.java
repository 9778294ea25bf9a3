/*
 * Runs on each emission of the add-friend prompt. It sends the friend request for the captured
 * user's id and hands the result to StreamListFragment$18$1, using the fragment's activity as
 * context.
 */
package lorriren.ui.main;

import lorriren.model.data.User;

import rx.functions.Action1;

class StreamListFragment$18 implements Action1<Void> {
    final StreamListFragment fragment;
    final User user;

    StreamListFragment$18(StreamListFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void call(Void o) {
        fragment.presenter.addFriend(user.id)
                .subscribe(new StreamListFragment$18$1(this, fragment.getActivity()));
    }
}
