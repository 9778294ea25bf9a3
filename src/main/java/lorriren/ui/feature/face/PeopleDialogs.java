package lorriren.ui.feature.face;

import androidx.appcompat.app.AppCompatActivity;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.DefaultErrorHandler;
import lorriren.ServiceLocator;
import lorriren.model.FaceModel;
import lorriren.model.data.FaceTarget;
import lorriren.model.data.Person;
import lorriren.util.rx.observable.ExDialogObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The dialogs that label a person. showRelationDialog asks for the person's name, stores it with the
 * person and hands the updated person to the callback, which then asks for the relation.
 */
public final class PeopleDialogs {

    private PeopleDialogs() {
    }

    public static void showRelationDialog(AppCompatActivity activity, Person person, String from,
                                          Action1<Person> callback) {
        FaceModel faceModel = (FaceModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_FACE_MODEL);
        ExDialogObservable.modifyPeopleNameDialog(activity, person.name)
                .observeOn(Schedulers.io())
                .flatMap(name -> faceModel.updatePeople(new FaceTarget(name), person.id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> {
                    Analytics2.trackLabel("labelPeople", from);
                    callback.call(updated);
                }, new DefaultErrorHandler());
    }
}
