package lorriren.ui.main;

import lorriren.ui.widget.CardStackView;

import rx.functions.Action1;

class StreamListFragment$17$1 implements Action1<Void> {
    final StreamListFragment$17 parent;
    final CardStackView.CardEvent info;

    StreamListFragment$17$1(StreamListFragment$17 o, CardStackView.CardEvent event) {
        parent = o;
        this.info = event;
    }

    /**
     * After accepting, reload the pending list. Offer friendship only when the feed names its sender (user), since
     * it can be null.
     */
    @Override
    public void call(Void ret) {
        parent.fragment.loadPendingStreamList();
        if (info.feed.user != null) {
            parent.fragment.addFriend(parent.context, info.feed.user);
        }
    }
}
