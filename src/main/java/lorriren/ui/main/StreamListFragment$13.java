/*
 * Forwards each debug-stream flag from the presenter's change event to the screen, so the screen's
 * setting follows the flag.
 */
package lorriren.ui.main;

import rx.functions.Action1;

class StreamListFragment$13 implements Action1<Boolean> {
    final StreamListFragment fragment;

    StreamListFragment$13(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Boolean debugStream) {
        fragment.screen.setDebugStream(debugStream);
    }
}
