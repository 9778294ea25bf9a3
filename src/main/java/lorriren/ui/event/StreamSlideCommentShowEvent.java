/*
 * Broadcasts a show-or-hide flag through one process-wide static PublishSubject, where post emits
 * an event and listeners attach through events or subscribe.
 */
package lorriren.ui.event;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public final class StreamSlideCommentShowEvent {
    /**
     * Nothing is replayed, so a listener misses every event posted before it subscribed.
     */
    private static PublishSubject<StreamSlideCommentShowEvent> sSubject = PublishSubject.create();
    public static void post(boolean isShow) {
        sSubject.onNext(new StreamSlideCommentShowEvent(isShow));
    }

    public static Observable<StreamSlideCommentShowEvent> events() {
        // Delivers on the Android main thread, whereas subscribe runs its callback on whichever
        // thread called post.
        return sSubject.observeOn(AndroidSchedulers.mainThread());
    }

    public static Subscription subscribe(Action1<StreamSlideCommentShowEvent> callback) {
        return sSubject.subscribe(callback);
    }

    private boolean isShow;

    private StreamSlideCommentShowEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
