package app.moment.ui2;

import app.space.ui2.SpaceViewModel;
import app.cv.service.CvProgressInfoProvider;
import app.moment.factory.MomentManager;
import app.space.di.ServiceLocator;
import app.space.SpaceContext;
import app.util.executor.ExecutorHolder;
import o.p.b0_2;
import v.a.u.c;

/**
 * Inverts the "active" flag of the CV progress stream and publishes it on toggleSubject.
 */
public class ToggleViewModel extends SpaceViewModel {

    public MomentManager storage;
    public CvProgressInfoProvider dataSource;

    public b0_2<Boolean> toggleSubject;

    public ToggleViewModel(SpaceContext spaceContext) {
        super(spaceContext);
        // Both services come from the locator for this.spaceContext, which is only available after
        // the super constructor has run.
        storage = ServiceLocator.getSpaceComponent(this.spaceContext).getMomentManager();
        dataSource = ServiceLocator.getSpaceComponent(this.spaceContext).getCvProgressInfoProvider();
        toggleSubject = new b0_2<>();

        // Posts the inverted progress flag.
        c cvLoad = dataSource.observeProgress()
                .f(i -> i.active)
                .b()
                .b(t -> toggleSubject.a(!t))
                .b(ExecutorHolder.getExecutor())
                .d();

        // Held in disposables so the subscription can be released together with this view model.
        disposables.b(cvLoad);
    }
}
