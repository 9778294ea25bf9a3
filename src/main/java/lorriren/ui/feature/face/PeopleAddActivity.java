/*
 * Lists people from the presenter and lets the user pick some of them to add, with a multi-select
 * mode from the options menu. onCreate builds the presenter and screen, wires the screen's
 * selection events to SelectedFacesSource and face model change events to PeopleListUpdater, then
 * loads the list. loadPeople runs again through refresh, and each load hands a fresh list to the
 * screen. The screen closes after a successful add, or when a returned result is RESULT_OK for
 * request code 1.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.collection.LongSparseArray;
import android.view.Menu;
import android.view.MenuItem;

import lorriren.ActivitySubscriber;
import lorriren.ActivityTransition;
import lorriren.BeanKeys;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.common.util.ToastUtils;
import lorriren.model.FaceModel;
import lorriren.model.data.Person;
import lorriren.presentation.ui.BaseActivity2;

import java.util.List;

public class PeopleAddActivity extends BaseActivity2<PeopleAddPresenter, PeopleAddScreen> {
    /**
     * Launches the screen and applies the enter transition from the caller's context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PeopleAddActivity.class);
        Navigator2.startActivity(context, intent);
        ActivityTransition.applyEnter(context);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityTransition.applyExit(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_people_add);
        setToolbar(true, R.string.people_action_hidePeople);

        // Presenter and screen must exist before connect and loadPeople, which read
        // screen.selectionSubject and presenter.
        presenter = new PeopleAddPresenter(this);
        screen = new PeopleAddScreen(this, getWindow().getDecorView());

        connect(screen.selectionSubject, createSelectionSource());

        // Face model changes (bursts sampled to one a second) are delivered on the main thread
        // before PeopleListUpdater handles them.
        connect(
            ((FaceModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_FACE_MODEL)).faceListChangeEvent()
                .observeOn(AndroidSchedulers.mainThread()),
            new PeopleListUpdater(this));

        loadPeople();
    }

    /**
     * The Void argument is ignored; every call reloads the full list.
     */
    final void refresh(Void aVoid) {
        loadPeople();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK shows the added toast and closes; every other result
        // goes to the base class.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ToastUtils.show(this, R.string.general_didAdd);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Action1<LongSparseArray<Boolean>> createSelectionSource() {
        return new SelectedFacesSource(this);
    }

    /**
     * The presenter's result is observed on the main thread, and the screen closes once it emits.
     */
    final void addPeople(LongSparseArray<? extends Object> selectedPersons) {
        presenter
            .addPeople(selectedPersons)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ActivitySubscriber<Void>(this) {
                @Override
                public void onNext(Void aVoid) {
                    finish();
                }
            });
    }

    private void loadPeople() {
        presenter
            .loadPeople()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleSubscriber2<List<Person>>() {
                @Override
                public void onNext(List<Person> persons) {
                    // Each emitted list is handed to the screen as a whole.
                    screen.setPeople(persons);
                }
            });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hidden_people, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Multi-select starts the screen's action mode; any other item goes to the base class.
        if (item.getItemId() == R.id.action_multi_select) {
            screen.startActionMode();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
