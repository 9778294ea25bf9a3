/*
 * Drives the tag-self activity against a reflective Api proxy registered in ServiceLocator, with
 * RxJava's IO scheduler made immediate so loads finish on the test thread. The proxy serves a
 * three-person list and empty clusters, and records each changePeople call; a flag makes the list
 * call throw. Each test opens the screen through its start method, then checks tagging, the
 * failed-load path into syncing, or the offline exit. setUp saves the previous api and face model
 * and tearDown puts them back, along with the session flags the tests change.
 */
package lorriren.ui.feature.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.FaceModel;
import lorriren.model.SessionModel;
import lorriren.model.SessionModel2;
import lorriren.model.api.Api;
import lorriren.model.api.response.NChangePeopleResponse;
import lorriren.model.api.response.NPeople;
import lorriren.model.api.response.NPeopleClustersResponse;
import lorriren.model.api.response.NPeopleListResponse;
import lorriren.model.data.Profile;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The tag-self page lists the people; tapping one names it as the user, and a failed load offers what to do. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTagSelfActivityTest {
    /**
     * Each changePeople call, recorded as its first and second argument joined by a colon, in call
     * order.
     */
    private final List<String> changes = new ArrayList<>();
    /**
     * When true, getPeopleList throws instead of answering, which sends the screen down its
     * failure path.
     */
    private boolean failLoad;
    /**
     * Registrations replaced in setUp and restored in tearDown, so later tests see the locator as
     * it was.
     */
    private Object previousApi;
    private Object previousFaceModel;

    @Before
    public void setUp() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        previousApi = ServiceLocator.getInstance().get("api");
        previousFaceModel = ServiceLocator.getInstance().get("session_face_model");
        // Makes IO-scheduled work run on the calling thread, so the proxy's answers are delivered
        // before open returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // One handler answers every Api method by switching on its name; any call other than the
        // three named ones fails with UnsupportedOperationException, so an unexpected request
        // surfaces as an error.
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPeopleList":
                            if (failLoad) {
                                throw new IllegalStateException("offline");
                            }
                            NPeopleListResponse people = new NPeopleListResponse();
                            // With statuses 0, 2 and 0, the first test expects two people with id
                            // 8 second, so the person with status 2 is left out of the list.
                            people.data = new NPeople[]{person(5, 0), person(6, 2), person(8, 0)};
                            return people;
                        case "getPeopleClusters":
                            return new NPeopleClustersResponse();
                        case "changePeople":
                            changes.add(args[0] + ":" + args[1]);
                            NChangePeopleResponse changed = new NChangePeopleResponse();
                            changed.data = new NChangePeopleResponse.NChangePeople();
                            changed.data.people = person((Long) args[0], 0);
                            changed.data.people.name = "Me";
                            return changed;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        ServiceLocator.getInstance().put("api", api);
        // A new FaceModel over the proxy, so the activity's face data goes through the same fake
        // Api.
        ServiceLocator.getInstance().put("session_face_model", new FaceModel(api));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        SessionModel2 session = ServiceLocator.getInstance().get("session_model");
        // Restores the session flags the tests change: the first test expects tag-self to be
        // turned off, the second turns syncing on.
        session.setShowTagSelf(true);
        session.setSyncEnable(false);
        ServiceLocator.getInstance().put("api", previousApi);
        ServiceLocator.getInstance().put("session_face_model", previousFaceModel);
    }

    private static NPeople person(long id, int status) {
        NPeople person = new NPeople();
        person.peopleId = id;
        person.status = status;
        return person;
    }

    private PeopleTagSelfActivity open() {
        // start only asks the application to launch the screen; the intent it queued is taken from
        // the shadow and used to build the activity, so the test runs with the extras start sets.
        PeopleTagSelfActivity.start(RuntimeEnvironment.getApplication(), false);
        PeopleTagSelfActivity activity = Robolectric.buildActivity(PeopleTagSelfActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheShownPeopleAndTagsTheTappedOneAsTheUser() {
        PeopleTagSelfActivity activity = open();

        RecyclerView list = activity.findViewById(R.id.list);
        List<lorriren.model.data.Person> people = ((PeopleListAdapter) list.getAdapter()).getPeople();
        assertEquals(2, people.size());
        assertEquals(8L, people.get(1).id);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create its
        // holders, without which findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the first row is the info header; the people follow
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping person 8 asks the Api to link id 8 to the signed-in user, id 7 from the Profile
        // given in setUp.
        assertEquals("8:{target_user_id=7}", changes.get(0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(((SessionModel2) ServiceLocator.getInstance().get("session_model")).shouldShowTagSelf());
    }

    @Test
    public void aFailedLoadOffersSyncingWhichTurnsTheBackupOnAndLoadsAgain() {
        failLoad = true;
        SessionModel session = ServiceLocator.getInstance().get("session_model");
        // Syncing starts off, so the failure shows the offer to turn it on rather than the network
        // panel.
        session.setSyncEnable(false);
        PeopleTagSelfActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(activity.getString(R.string.people_pinnedBar_willTurnOnSyncing_title),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.btn_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(session.isSyncEnable());
        // the load fails again, now with the backup on: the network panel
        assertEquals(activity.getString(R.string.network_toast_checkNetwork),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void offlineItToastsAndCloses() {
        // With no active network the activity is expected to finish right after setup.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(open().isFinishing());
    }
}
