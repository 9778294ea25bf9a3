/*
 * A tap on the pinned bar's action hands the stored subject to PhotoHeaderViewHolder's static
 * emitTurnOnSync; the listener keeps no other state.
 */
package lorriren.ui.feature.main.photos;

import lorriren.ui.widget.notify.PinnedBar;
import rx.subjects.PublishSubject;

/** The header bar's "turn on sync" action. */
final class SyncClickListener implements PinnedBar.ActionListener {
    private final PublishSubject<Integer> emitter;

    SyncClickListener(PublishSubject<Integer> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onAction() {
        PhotoHeaderViewHolder.emitTurnOnSync(emitter);
    }
}
