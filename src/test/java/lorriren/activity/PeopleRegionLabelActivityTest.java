/*
 * Runs IO inline and replaces the Api in the service locator with a dynamic proxy. The proxy
 * answers four calls with fixed data and records each confirm call. The test loads the face
 * model's list, opens the region-label screen for person 5, selects the second of the two
 * unconfirmed regions, and confirms. It expects one recorded request for person 5 that names
 * region 12 as wrong and 11 as correct. It also expects the person's unconfirmed count to drop to
 * 0 and an OK result with face_confirmed set.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lorriren.ServiceLocator;
import lorriren.model.FaceModel;
import lorriren.model.api.Api;
import lorriren.model.api.request.ExOptionsOutput;
import lorriren.model.api.response.NPeople;
import lorriren.model.api.response.NPeopleClustersResponse;
import lorriren.model.api.response.NPeopleListResponse;
import lorriren.model.api.response.NRegion;
import lorriren.model.api.response.NRegionListResponse;
import lorriren.model.api.response.NResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class PeopleRegionLabelActivityTest {

    /**
     * The proxy's confirm branch adds one entry per call: the person id, a colon, then the written
     * request body.
     */
    private final List<String> confirmed = new ArrayList<>();

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // A JDK proxy routes every Api method through this one handler, so only the names in the
        // switch get answers. Any other call throws, so an unexpected request fails the test.
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPeopleList":
                            NPeople ann = new NPeople();
                            ann.peopleId = 5;
                            ann.name = "Ann";
                            // The count of 2 matches the two regions below whose unconfirmed flag
                            // is true.
                            ann.unconfirmedCount = 2;
                            NPeopleListResponse people = new NPeopleListResponse();
                            people.data = new NPeople[]{ann};
                            return people;
                        case "getPeopleClusters":
                            return new NPeopleClustersResponse();
                        case "getPeopleRegionList":
                            NRegionListResponse regions = new NRegionListResponse();
                            // Region 13 is already confirmed, so the grid later shows only 11 and
                            // 12.
                            regions.data = new NRegion[]{region(11, true), region(12, true), region(13, false)};
                            return regions;
                        case "confirmPeopleRegions":
                            ByteArrayOutputStream body = new ByteArrayOutputStream();
                            ((ExOptionsOutput) args[1]).writeTo(body);
                            confirmed.add(args[0] + ":" + body);
                            return new NResponse();
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        // Registered under "api" before any screen is built, so later lookups get the proxy.
        ServiceLocator.getInstance().put("api", api);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static NRegion region(long id, boolean unconfirmed) {
        NRegion region = new NRegion();
        region.id = id;
        region.unconfirmed = unconfirmed;
        return region;
    }

    /** As the face list primes the model and NavUtils starts the screen with people_id. */
    @Test
    public void confirmingTheRegionsClearsThePersonsCountAndReportsBack() {
        FaceModel faceModel = (FaceModel) ServiceLocator.getInstance().get("session_face_model");
        // Blocking until the list has loaded puts Ann into the face model, and the confirm button
        // shows her name.
        faceModel.loadFaceList().toBlocking().single();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleRegionLabelActivity.class)
                .putExtra("people_id", 5L);
        PeopleRegionLabelActivity activity = Robolectric.buildActivity(PeopleRegionLabelActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView confirm = activity.findViewById(R.id.confirm_btn);
        assertEquals("Confirm these are Ann", confirm.getText().toString());
        RecyclerView grid = activity.findViewById(R.id.region_grid);
        // An explicit measure and a layout at 600 by 1000 create the view holders that
        // findViewHolderForAdapterPosition needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 1000);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 is region 12. Clicking it marks that region, so the request lists 12 as wrong
        // and the untouched 11 as correct.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, confirmed.size());
        assertTrue(confirmed.get(0), confirmed.get(0).startsWith("5:"));
        assertTrue(confirmed.get(0), confirmed.get(0).contains("wrong_region") && confirmed.get(0).contains("12"));
        assertTrue(confirmed.get(0), confirmed.get(0).contains("correct_region") && confirmed.get(0).contains("11"));
        assertEquals(0, faceModel.queryPeople(5).unconfirmedCount);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("face_confirmed", false));
    }
}
