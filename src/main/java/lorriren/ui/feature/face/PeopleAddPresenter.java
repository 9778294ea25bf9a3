package lorriren.ui.feature.face;

import android.app.Activity;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.FaceModel;
import lorriren.model.data.Person;
import rx.Observable;
import rx.schedulers.Schedulers;

/** The hidden people, and showing the picked ones again, over the session's face model. */
public class PeopleAddPresenter {
    private final FaceModel faceModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_FACE_MODEL);

    public PeopleAddPresenter(Activity activity) {
    }

    /** The people that are hidden now, as the server lists them. */
    public Observable<List<Person>> loadPeople() {
        return faceModel.loadFaceList().map(pair -> {
            List<Person> hidden = new ArrayList<>();
            for (Person person : pair.first) {
                if (!person.enabled) {
                    hidden.add(person);
                }
            }
            return hidden;
        }).subscribeOn(Schedulers.io());
    }

    /** Shows again the people selected (true) in the map; emits once they are shown. */
    public Observable<Void> addPeople(LongSparseArray<? extends Object> selectedPersons) {
        Map<Long, Boolean> visible = new HashMap<>();
        for (int i = 0; i < selectedPersons.size(); i++) {
            if (Boolean.TRUE.equals(selectedPersons.valueAt(i))) {
                visible.put(selectedPersons.keyAt(i), true);
            }
        }
        return Observable.<Void>create(subscriber -> {
            faceModel.updateFaceVisibility(visible, Collections.emptyMap()).subscribe(ignored -> { }, subscriber::onError, () -> {
                subscriber.onNext(null);
                subscriber.onCompleted();
            });
        }).subscribeOn(Schedulers.io());
    }
}
