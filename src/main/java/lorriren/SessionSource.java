package lorriren;

import android.util.Pair;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The addresses that the feed's image downloads were asked for, each paired with the address that
 * answered (after redirects): the single-image detail screen reports a save with the answering one.
 */
public final class SessionSource {
    private static final PublishSubject<Pair<String, String>> PARAMS = PublishSubject.create();

    private SessionSource() {
    }

    public static Observable<Pair<String, String>> paramUpdates() {
        return PARAMS;
    }

    /** Tells the screens listening that {@code requested} was answered from {@code answered}. */
    public static void publish(String requested, String answered) {
        PARAMS.onNext(Pair.create(requested, answered));
    }
}
