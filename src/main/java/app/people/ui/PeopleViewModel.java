package app.people.ui;

import app.space.di.ServiceLocator;
import app.main.domain.people.entity.PeopleQuery;
import app.main.domain.people.entity.Person;
import app.space.SpaceContext;
import app.space.ui2.SpaceViewModel;
import app.util3.Logger2;
import o.p.b0_2;

import java.util.List;

import v.a.u.b;

public class PeopleViewModel extends SpaceViewModel {
    public b disposables7 = new b();
    public b0_2<List<Person>> peopleLiveData = new b0_2<>();

    public static void logError(Throwable error) throws Exception {
        Logger2.errorMsg("PeoplesViewModel", "onErr:" + error);
    }

    @Override
    public void onCleared() {
        this.disposables.dispose();
        this.disposables7.b();
    }

    public b0_2<List<Person>> loadPeople(SpaceContext spaceContext) {
        this.disposables7.b(ServiceLocator.getSpaceComponent(spaceContext).peoplesUseCase().getPeoples(new PeopleQuery(spaceContext)).b(PeopleViewModel.this.peopleLiveData::a).a((v.a.w.e<Throwable>) error -> logError(error)).d());
        return this.peopleLiveData;
    }

    public void postPeople(List list) throws Exception {
        this.peopleLiveData.a(list);
    }

    public PeopleViewModel(SpaceContext spaceContext) {
        super(spaceContext);
    }
}
