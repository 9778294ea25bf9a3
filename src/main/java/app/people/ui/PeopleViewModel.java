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

public class PeopleViewModel extends SpaceViewModel {
    public CompositeDisposable disposables7 = new CompositeDisposable();
    public MutableLiveData<List<Person>> peopleLiveData = new MutableLiveData<>();

    public static void logError(Throwable error) throws Exception {
        Logger2.errorMsg("PeoplesViewModel", "onErr:" + error);
    }

    @Override
    public void onCleared() {
        this.disposables.dispose();
        this.disposables7.b();
    }

    public MutableLiveData<List<Person>> loadPeople(SpaceContext spaceContext) {
        this.disposables7.b(ServiceLocator.getSpaceComponent(spaceContext).peoplesUseCase().getPeoples(new PeopleQuery(spaceContext)).b(PeopleViewModel.this.peopleLiveData::a).a((io.reactivex.functions.Consumer<Throwable>) error -> logError(error)).d());
        return this.peopleLiveData;
    }

    public void postPeople(List list) throws Exception {
        this.peopleLiveData.a(list);
    }

    public PeopleViewModel(SpaceContext spaceContext) {
        super(spaceContext);
    }
}
