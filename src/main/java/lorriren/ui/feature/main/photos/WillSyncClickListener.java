package lorriren.ui.feature.main.photos;

import android.view.View;

import rx.subjects.PublishSubject;

/** A click on the header bar that tells which folders will sync. */
final class WillSyncClickListener implements View.OnClickListener {
    private final PhotoHeaderViewHolder holder;
    private final PublishSubject<Integer> emitter;

    WillSyncClickListener(PhotoHeaderViewHolder holder, PublishSubject<Integer> emitter) {
        this.holder = holder;
        this.emitter = emitter;
    }

    @Override
    public void onClick(View v) {
        holder.emitWillSyncClick(emitter, v);
    }
}
