package lorriren.ui.feature.main.photos;

import android.view.View;

import rx.subjects.PublishSubject;

/** A click on the header bar that reminds of the storage optimizer. */
final class OptimizerClickListener implements View.OnClickListener {
    private final PublishSubject<Integer> emitter;

    OptimizerClickListener(PublishSubject<Integer> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onClick(View v) {
        PhotoHeaderViewHolder.emitOptimizerReminderClick(emitter, v);
    }
}
