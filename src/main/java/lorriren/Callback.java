package lorriren;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/** A signal a view sends (a click, a refresh) and its screen observes: each value goes to the current observers. */
public final class Callback<T> implements Action1<T> {
    private final PublishSubject<T> subject = PublishSubject.create();

    private Callback() {
    }

    public static <T> Callback<T> create() {
        return new Callback<>();
    }

    public void emit(T value) {
        subject.onNext(value);
    }

    @Override
    public void call(T value) {
        emit(value);
    }

    public Observable<T> asObservable() {
        return subject.asObservable();
    }
}
