package lorriren.ui.feature.init;

import rx.Observable;

/**
 * The guest first-run work behind GuestInitActivity. initProgress emits progress values and
 * completes once the guest is ready; the guest library model it would fill is not in the build
 * yet, so it completes with no progress.
 */
public class GuestInitPresenter {
    public Observable<Integer> initProgress() {
        return Observable.empty();
    }
}
