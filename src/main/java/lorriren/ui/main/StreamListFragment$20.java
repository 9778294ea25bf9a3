/*
 * Shows the stream guide dialog when the screen's create-stream-link click fires, regardless of
 * whether it was shown before.
 */
package lorriren.ui.main;

import rx.functions.Action1;

class StreamListFragment$20 implements Action1<Void> {
    final StreamListFragment fragment;

    StreamListFragment$20(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void avoid) {
        fragment.showStreamGuide();
    }
}
