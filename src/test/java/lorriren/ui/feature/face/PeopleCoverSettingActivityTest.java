/*
 * Swaps the api and session_face_model beans for a proxy Api and a FaceModel on it, with Rx IO
 * work running immediately. The proxy lists two face regions and records each changePeople call
 * while answering with the same person id. The main test opens the cover page for person 5 with
 * region 11 as its cover, picks region 12, and checks the recorded change, the finish and the
 * result extras. A second test shows the page closes itself when no person id is given. The
 * previous beans and Rx hooks are restored after each test.
 */
package lorriren.ui.feature.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.FaceModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NChangePeopleResponse;
import lorriren.model.api.response.NPeople;
import lorriren.model.api.response.NRegion;
import lorriren.model.api.response.NRegionListResponse;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The cover page shows the person's face regions and stores the picked one as the cover. */
@RunWith(RobolectricTestRunner.class)
public class PeopleCoverSettingActivityTest {
    /**
     * Each entry joins a changePeople call's person id and second argument with a colon.
     */
    private final List<String> changes = new ArrayList<>();
    private Object previousApi;
    private Object previousFaceModel;

    @Before
    public void setUp() {
        // Kept so tearDown can put the original beans back.
        previousApi = ServiceLocator.getInstance().get("api");
        previousFaceModel = ServiceLocator.getInstance().get("session_face_model");
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Api api = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[]{Api.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPeopleRegionList":
                            NRegionListResponse regions = new NRegionListResponse();
                            // Two regions, 11 and 12, so the grid is expected to hold two items.
                            regions.data = new NRegion[]{region(11), region(12)};
                            return regions;
                        case "changePeople":
                            changes.add(args[0] + ":" + args[1]);
                            NChangePeopleResponse changed = new NChangePeopleResponse();
                            changed.data = new NChangePeopleResponse.NChangePeople();
                            changed.data.people = new NPeople();
                            // The reply echoes the person id from the first argument, read as a
                            // Long.
                            changed.data.people.peopleId = (Long) args[0];
                            return changed;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        ServiceLocator.getInstance().put("api", api);
        ServiceLocator.getInstance().put("session_face_model", new FaceModel(api));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        ServiceLocator.getInstance().put("api", previousApi);
        ServiceLocator.getInstance().put("session_face_model", previousFaceModel);
    }

    private static NRegion region(long id) {
        NRegion region = new NRegion();
        region.id = id;
        return region;
    }

    @Test
    public void showsTheRegionsAndStoresThePickedOneAsTheCover() {
        // Person 5 with region 11 as the current cover; the test then picks the other region.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleCoverSettingActivity.class)
                .putExtra("people_id", 5L).putExtra("cover_region_id", 11L);
        PeopleCoverSettingActivity activity = Robolectric.buildActivity(PeopleCoverSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.region_grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The hidden progress bar shows the regions load has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // Exact 1080x1920 specs make the grid lay out so both holders exist.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Position 1 holds region 12, so this picks the region that is not the current cover.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The second argument prints as {cover_region_id=12}, a map holding only the new cover
        // region.
        assertEquals("5:{cover_region_id=12}", changes.get(0));
        assertTrue(activity.isFinishing());
        // The result carries RESULT_OK with both the new region 12 and person 5.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(12L, shadowOf(activity).getResultIntent().getLongExtra("cover_region_id", 0));
        assertEquals(5L, shadowOf(activity).getResultIntent().getLongExtra("people_id", 0));
    }

    @Test
    public void withoutAPersonItCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleCoverSettingActivity.class);
        // Without a people_id extra the activity is already finishing once setup returns.
        assertTrue(Robolectric.buildActivity(PeopleCoverSettingActivity.class, intent).setup().get().isFinishing());
    }
}
