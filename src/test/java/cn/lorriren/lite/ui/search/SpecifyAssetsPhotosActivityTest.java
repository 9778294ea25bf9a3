/*
 * Checks the page that shows the photos a search handed over. A Transfer is stored in
 * TransferCache under a numeric tag, and the page, opened with that tag in random_tag, reads its
 * asset ids into the photo grid's query. When nothing is stored under the tag, the page shows a
 * fixed error toast and finishes. Sign-in and the photo components factory are set before each
 * test and reset after it.
 */
package cn.lorriren.lite.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import account.entity.UserProfileManager;
import app.base.home.main.moment.AssetsPhotosFragment;
import app.cache2.TransferCache;
import app.space.SpaceContext;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import app.space.ui2.SpaceContextWrapperApi;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

import static org.robolectric.Shadows.shadowOf;

/** The page of a search's matches: the photos whose ids the search hands over, or a toast when none came. */
@RunWith(RobolectricTestRunner.class)
public class SpecifyAssetsPhotosActivityTest {
    /**
     * The page needs an app context, a signed-in profile and a photo components factory before it
     * can build its grid fragment.
     */
    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
    }

    /**
     * photoComponentsFactory is static, so it is set back to null to keep it from carrying into
     * other tests.
     */
    @After
    public void forget() {
        CommonUtils.photoComponentsFactory = null;
        ServiceLocator.clearDatabase();
    }

    /**
     * Builds the page's intent. The tag must match the key the Transfer was stored under, or the
     * page finds nothing.
     */
    private static Intent page(long tag) {
        return new Intent(RuntimeEnvironment.getApplication(), SpecifyAssetsPhotosActivity.class)
                .putExtra("extra_title", "beach").putExtra("random_tag", tag).putExtra("space_context", SpaceContext.mySpace());
    }

    @Test
    public void showsTheHandedOverPhotosUnderTheKeyword() {
        List<String> ids = Arrays.asList("local-1", "local-2");
        // Only load matters here: it returns the ids that the page is expected to pass to its
        // grid. onResult and transfer do nothing.
        TransferCache.getInstance().put2(7L, new TransferCache.Transfer<List<String>>() {
            @Override
            public void onResult(List<String> obj) {
            }

            @Override
            public List<String> load() {
                return ids;
            }

            @Override
            public void transfer(SpaceContextWrapperApi to, List<String> o) {
            }
        });
        ActivityController<SpecifyAssetsPhotosActivity> controller = Robolectric.buildActivity(SpecifyAssetsPhotosActivity.class, page(7L)).setup();
        // Runs the work the page posted to the main looper, such as adding and filling the grid
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("beach", controller.get().getTitle().toString());
        AssetsPhotosFragment grid = (AssetsPhotosFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // The grid's asset query must carry exactly the handed-over ids, in order.
        assertEquals(ids, ((AssetsPhotosFragment.AssetsViewModel) grid.getPhotosVm()).createAssetQuery().assetIds);
        // Takes the activity through its full teardown once the checks are done.
        controller.pause().stop().destroy();
    }

    @Test
    public void closesWithAToastWhenNothingWasHandedOver() {
        // Nothing is stored under tag 8 in this test, so the page has no ids to show.
        SpecifyAssetsPhotosActivity activity = Robolectric.buildActivity(SpecifyAssetsPhotosActivity.class, page(8L)).setup().get();

        assertEquals("数据出错!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
