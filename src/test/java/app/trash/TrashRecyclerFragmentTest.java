/*
 * Opens a trash asset the way the trash grid does: a TrashRecyclerFragment shown in a BaseActivity
 * for mySpace, with a signed-in profile whose usage equals its quota. Tapping the recovery button
 * starts a restore off the main thread. The test therefore turns the main looper until the "恢复失败"
 * toast appears and then asserts it. The after-step clears the preview history and the
 * ServiceLocator database.
 */
package app.trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import account.entity.UserProfileManager;
import app.asset.query.SectionType;
import app.moment.ui3.SpaceFragmentFactory;
import app.preview.detail.PreviewFragment;
import app.preview.detail.PreviewHistory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A photo opened from the trash offers Restore, which is refused while the cloud space is full. */
@RunWith(RobolectricTestRunner.class)
public class TrashRecyclerFragmentTest {

    @After
    public void forget() {
        PreviewHistory.INSTANCE.getHistory().clear();
        ServiceLocator.clearDatabase();
    }

    @Test
    public void restoringWithAFullSpaceIsRefused() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        Profile full = new Profile(1L);
        // Usage 100 out of a quota of 100 leaves no room; this is the full-space case the restore
        // must refuse.
        full.quota = 100L;
        full.usage = 100L;
        UserProfileManager.updateProfile(full);
        // With the choreographer paused, frame callbacks run only as the main looper is advanced
        // with idleFor below.
        ShadowChoreographer.setPaused(true);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup().get();
        // The entry's id is what setEntryId below selects from the single-item list.
        AssetEntry entry = new AssetEntry(new Asset("a", 0, 1, 1024L, 86_400_000L, 0, 0, (byte) 0, 400, 300, 0));

        // as the trash grid's openAssetDetail opens and binds it
        PreviewFragment preview = SpaceFragmentFactory.INSTANCE.createLoader(SectionType.recycler, SpaceContext.mySpace());
        // The recycler section type must yield the trash subclass, whose view holds the recovery
        // button tapped below.
        assertTrue(preview instanceof TrashRecyclerFragment);
        preview.setEntryId(entry.getId());
        preview.bindAssetsLiveData(new MutableLiveData<>(Collections.singletonList(entry)));
        CommonUtils.showFragment(activity, preview, "preview");
        // 100 ms of main looper time lets the fragment attach, create its view and bind the entry
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        preview.requireView().findViewById(R.id.recovery).performClick();
        // Up to 100 rounds of 50 ms looper time plus a 20 ms sleep give the background restore
        // time to post its toast; the assert below fails if it never does.
        for (int i = 0; i < 100 && !"恢复失败".equals(ShadowToast.getTextOfLatestToast()); i++) { // the restore runs in the background
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("恢复失败", ShadowToast.getTextOfLatestToast());
    }
}
