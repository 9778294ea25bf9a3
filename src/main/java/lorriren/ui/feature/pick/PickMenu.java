package lorriren.ui.feature.pick;

import android.view.ViewGroup;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The picker's drop-down panel of tags (pick_menu): it slides down from above the list to show and
 * back up to hide. A tap on the panel outside its lists dismisses it.
 */
class PickMenu {
    private static final long DURATION = 150;

    private final ViewGroup panel;
    private final PublishSubject<Integer> selectEvents = PublishSubject.create();
    private final PublishSubject<Void> dismissEvents = PublishSubject.create();
    private final PublishSubject<Void> closeEvents = PublishSubject.create();
    private boolean showing;

    PickMenu(ViewGroup panel) {
        this.panel = panel;
        panel.setClickable(true);
        panel.setOnClickListener(v -> dismissEvents.onNext(null));
    }

    boolean isShowing() {
        return showing;
    }

    void show() {
        showing = true;
        panel.animate().translationY(0).setDuration(DURATION).start();
    }

    void hide() {
        showing = false;
        panel.animate().translationY(-panel.getLayoutParams().height).setDuration(DURATION).start();
    }

    /** The index of a row chosen in the panel. */
    Observable<Integer> selectEvents() {
        return selectEvents.asObservable();
    }

    Observable<Void> dismissEvents() {
        return dismissEvents.asObservable();
    }

    Observable<Void> closeEvents() {
        return closeEvents.asObservable();
    }
}
