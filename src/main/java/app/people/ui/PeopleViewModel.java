/*
 * Loads the people of a space into peopleLiveData and keeps at most one people subscription alive.
 * loadPeople replaces the earlier subscription, pushes each emitted list into the LiveData and
 * logs errors. onCleared disposes it together with the inherited disposables.
 */
package app.people.ui;

import app.space.di.ServiceLocator;
import app.domain.people.PeopleQuery;
import app.domain.people.Person;
import app.space.SpaceContext;
import app.space.ui2.SpaceViewModel;
import app.util3.Logger2;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PeopleViewModel extends SpaceViewModel {
    public CompositeDisposable disposables7 = new CompositeDisposable();
    public MutableLiveData<List<Person>> peopleLiveData = new MutableLiveData<>();
    private Disposable peopleSubscription;

    public static void logError(Throwable error) throws Exception {
        Logger2.errorMsg("PeoplesViewModel", "onErr:" + error);
    }

    @Override
    public void onCleared() {
        getDisposables().dispose();
        this.disposables7.dispose();
    }

    public MutableLiveData<List<Person>> loadPeople(SpaceContext spaceContext) {
        if (this.peopleSubscription != null) {
            // In RxJava a CompositeDisposable's remove also disposes the removed item, so the
            // previous query stops before the new one starts.
            this.disposables7.remove(this.peopleSubscription);
        }
        // Each emitted list is posted before subscribe's empty consumers run; the empty error
        // consumer keeps errors, already logged by logError, from reaching RxJava's global error
        // handler.
        this.peopleSubscription = ServiceLocator.getSpaceComponent(spaceContext).getPersons().getPeoples(new PeopleQuery(spaceContext)).doOnNext(PeopleViewModel.this.peopleLiveData::postValue).doOnError((io.reactivex.functions.Consumer<Throwable>) error -> logError(error)).subscribe(people -> { }, error -> { });
        this.disposables7.add(this.peopleSubscription);
        // The same LiveData instance is returned on every call, so observers attached earlier also
        // see the new query's results.
        return this.peopleLiveData;
    }

    public void postPeople(List list) throws Exception {
        this.peopleLiveData.postValue(list);
    }

    public PeopleViewModel(SpaceContext spaceContext) {
        super(spaceContext);
    }
}
