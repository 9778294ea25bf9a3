/*
 * Logs in and swaps the api and session_face_model beans for a proxy Api and a FaceModel built on
 * it, with Rx IO work running immediately. The proxy serves two people, records every hidePeople
 * call and rejects any other method. The test starts PeopleAddActivity, expects only the hidden
 * person listed, emits a selection, and checks the recorded call and that the activity finishes.
 * The previous beans and Rx hooks are put back after each test.
 */
package lorriren.ui.feature.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.api.Api;
import lorriren.model.api.response.NPeople;
import lorriren.model.api.response.NPeopleClustersResponse;
import lorriren.model.api.response.NPeopleListResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.Profile;
import lorriren.ServiceLocator;
import lorriren.model.FaceModel;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The hidden people page lists only the hidden people, and adding the picked ones shows them again. */
@RunWith(RobolectricTestRunner.class)
public class PeopleAddActivityTest {
    /**
     * Each entry joins a hidePeople call's two arguments with a colon.
     */
    private final List<String> shown = new ArrayList<>();
    private Object previousApi;
    private Object previousFaceModel;

    @Before
    public void setUp() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        // The current beans are kept so tearDown can restore them for later tests.
        previousApi = ServiceLocator.getInstance().get("api");
        previousFaceModel = ServiceLocator.getInstance().get("session_face_model");
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, method, args) -> {
                    // Any method not listed throws, so an unexpected Api call fails rather than
                    // returning null.
                    switch (method.getName()) {
                        case "getPeopleList":
                            NPeopleListResponse people = new NPeopleListResponse();
                            // Person 5 has status 2 and person 6 status 0; the test expects only
                            // person 5 listed.
                            people.data = new NPeople[]{person(5, 2), person(6, 0)};
                            return people;
                        case "getPeopleClusters":
                            return new NPeopleClustersResponse();
                        case "hidePeople":
                            // With arguments [5] and 0 this records "[5]:0", the first argument
                            // rendered by its toString.
                            shown.add(args[0] + ":" + args[1]);
                            return new NResponse();
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        ServiceLocator.getInstance().put("api", api);
        // The FaceModel is built on the same proxy, so its requests hit the recorded handler.
        ServiceLocator.getInstance().put("session_face_model", new FaceModel(api));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        ServiceLocator.getInstance().put("api", previousApi);
        ServiceLocator.getInstance().put("session_face_model", previousFaceModel);
    }

    private static NPeople person(long id, int status) {
        NPeople person = new NPeople();
        person.peopleId = id;
        person.status = status;
        return person;
    }

    @Test
    public void listsTheHiddenPeopleAndShowsThePickedOnesAgain() {
        // start only records the intent on the application shadow; it is then passed to
        // buildActivity.
        PeopleAddActivity.start(RuntimeEnvironment.getApplication());
        PeopleAddActivity activity = Robolectric.buildActivity(PeopleAddActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(5L, ((PeopleAddAdapter) list.getAdapter()).getPeople().get(0).id);
        assertEquals(1, ((PeopleAddAdapter) list.getAdapter()).getPeople().size());

        LongSparseArray<Boolean> picked = new LongSparseArray<>();
        picked.put(5L, true);
        // Emitting the picked map on the screen's selection subject runs the add step directly,
        // without tapping rows.
        activity.screen.selectionSubject.onNext(picked);
        shadowOf(Looper.getMainLooper()).idle();

        // The picked id 5 reaches hidePeople with 0 as its second argument, and the activity then
        // finishes.
        assertEquals("[5]:0", shown.get(0));
        assertTrue(activity.isFinishing());
    }
}
