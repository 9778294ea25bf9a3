package lorriren.service.rx;

import rx.Observable;
import rx.schedulers.Schedulers;

/** Runs the work of the stream it is composed into on the io scheduler. */
public class BackgroundTransformer<T> implements Observable.Transformer<T, T> {
    @Override
    public Observable<T> call(Observable<T> source) {
        return source.subscribeOn(Schedulers.io());
    }
}
