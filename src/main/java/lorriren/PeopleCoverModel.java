package lorriren;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.FaceModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NRegion;
import lorriren.model.data.FaceTarget;
import lorriren.model.data.Person;
import lorriren.model.data.Region2;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * What the cover screen asks of a person: the face regions that can become the cover, and storing
 * the picked one. Both run off the main thread and answer on it.
 */
public class PeopleCoverModel {

    public Observable<List<Region2>> getCoverRegions(long peopleId) {
        return Observable.fromCallable(() -> {
            NRegion[] regions = ((Api) ServiceLocator.getInstance().get(BeanKeys.BEAN_API)).getPeopleRegionList(peopleId).data;
            List<Region2> result = new ArrayList<>();
            if (regions != null) {
                for (NRegion region : regions) {
                    result.add(region.toRegion());
                }
            }
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Stores the target's region as the person's cover; emits the person as the server returns it. */
    public Observable<Person> setCover(long peopleId, FaceTarget target) {
        FaceModel faceModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_FACE_MODEL);
        return faceModel.updatePeople(target, peopleId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
