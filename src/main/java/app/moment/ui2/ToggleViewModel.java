package app.moment.ui2;

import app.space.ui2.SpaceViewModel;
import app.cv.service.CvProgressInfoProvider;
import app.moment.factory.MomentManager;
import app.space.di.ServiceLocator;
import app.space.SpaceContext;
import app.util.executor.ExecutorHolder;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.disposables.Disposable;

/**
 * Publishes the "active" flag of the CV progress stream on toggleSubject.
 */
public class ToggleViewModel extends SpaceViewModel {

    public MomentManager storage;
    public CvProgressInfoProvider dataSource;

    public MutableLiveData<Boolean> toggleSubject;

    public ToggleViewModel(SpaceContext spaceContext) {
        super(spaceContext);
        // Both services come from the locator for getSpaceContext(), which is only available after
        // the super constructor has run.
        storage = ServiceLocator.getSpaceComponent(getSpaceContext()).searchService();
        dataSource = ServiceLocator.getSpaceComponent(getSpaceContext()).peopleSyncTask();
        toggleSubject = new MutableLiveData<>();

        // Posts the progress flag.
        Disposable cvLoad = dataSource.observeProgress()
                .map(i -> i.running)
                .distinctUntilChanged()
                .doOnNext(t -> toggleSubject.postValue(t))
                .subscribeOn(ExecutorHolder.getExecutor())
                .subscribe();

        // Held in disposables so the subscription can be released together with this view model.
        getDisposables().add(cvLoad);
    }
}
