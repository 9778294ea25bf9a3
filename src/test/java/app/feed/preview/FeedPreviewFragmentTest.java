/*
 * Checks that a shared space's photo opens in the post preview and that the preview's bar shows
 * the caption of the post holding that photo. The setup stores post 9, captioned "beach day", and
 * links asset "a" to it. It then creates a preview through the components factory, points it at
 * one entry for asset "a", and shows it. The test steps the looper until the caption view shows
 * the text. The before and after methods set and reset the static app context, profile, components
 * factory, preview history and databases.
 */
package app.feed.preview;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import account.entity.UserProfileManager;
import app.asset.query.MosaicContext;
import app.moment.ui3.SpaceFragmentFactory;
import app.preview.detail.PreviewFragment;
import app.preview.detail.PreviewHistory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.repository.SpaceRepository;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.ActivityAsset;
import module.provider.SpaceActivity;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A shared space's photo opens in the post preview, whose bar shows the post that holds the photo. */
@RunWith(RobolectricTestRunner.class)
public class FeedPreviewFragmentTest {
    /**
     * Cloud space 7 is the shared space whose repository holds the post and its photo.
     */
    private final SpaceContext space = SpaceContext.cloudSpace(7L);

    @Before
    public void start() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
    }

    @After
    public void forget() {
        // Preview history is static; clearing it stops this preview from carrying into later
        // tests.
        PreviewHistory.INSTANCE.getHistory().clear();
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
    }

    @Test
    public void aSharedPhotosPreviewShowsItsPost() throws Exception {
        SpaceActivity post = new SpaceActivity(9L, 2L, 100L, 0);
        post.updateCaption("beach day");
        // The first argument, 9, ties the photo row to the post. The asset id "a" matches the
        // entry the preview opens below.
        ActivityAsset photo = new ActivityAsset(9L, 100L, 0);
        photo.setAssetId("a");
        off(() -> {
            SpaceRepository repository = ServiceLocator.getSpaceComponent(space).getActivities().getSpaceRepository();
            repository.saveActivities(Collections.singletonList(post));
            repository.saveActivityAsset(Collections.singletonList(photo));
            return null;
        });

        // Frames are paused so the loop below advances the main looper only by explicit steps.
        ShadowChoreographer.setPaused(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<AssetEntry> entries = Collections.singletonList(
                new AssetEntry(new Asset("a", 0, 1, 1024L, 86_400_000L, 0, 0, (byte) 0, 400, 300, 0)));
        // as a photo grid opens a photo (AbstractPhotosFragment.openAssetDetail)
        PreviewFragment preview = CommonUtils.getComponent().createLoader(MosaicContext.lib, space);
        // The entry id picks which of the bound entries the preview shows first; here there is
        // only one.
        preview.setEntryId(entries.get(0).getId());
        preview.bindAssetsLiveData(new MutableLiveData<>(entries));
        CommonUtils.showFragment(activity, preview, "preview");

        TextView caption = null;
        // The loop runs at most 100 steps of 50 ms. The caption view is looked up again on each
        // step because the preview's view may not exist yet.
        for (int i = 0; i < 100 && (caption == null || !"beach day".contentEquals(caption.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            caption = preview.getView() == null ? null : preview.requireView().findViewById(R.id.tv_feed_caption);
        }
        // If the caption never appeared, the null caption makes this line throw instead of
        // comparing.
        assertEquals("beach day", String.valueOf(caption.getText()));
    }
}
