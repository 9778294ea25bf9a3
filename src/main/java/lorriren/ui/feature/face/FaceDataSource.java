package lorriren.ui.feature.face;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.FaceModel;
import lorriren.model.data.Person;
import rx.Observable;
import rx.schedulers.Schedulers;

/** The people of the signed-in user's library that the people list does not show (hidden ones). */
public class FaceDataSource {

    /** How many people are hidden: the count the people grid's "more" footer shows. */
    public Observable<Integer> loadHiddenPeopleCount() {
        return Observable.fromCallable(() -> {
            FaceModel faceModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_FACE_MODEL);
            int hidden = 0;
            for (Person person : faceModel.queryFaceList().toBlocking().first().first) {
                if (!person.enabled) {
                    hidden++;
                }
            }
            return hidden;
        }).subscribeOn(Schedulers.io());
    }
}
