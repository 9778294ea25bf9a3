package app.moment.holder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.asset.query.MosaicContext;
import app.preview.detail.PreviewHistory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import tc.lorriren.R;

/** The preview with the common bottom menu: its add-to-album item opens the album sheet for the shown asset. */
@RunWith(RobolectricTestRunner.class)
public class PreviewMenuFragmentTest {

    @After
    public void forget() {
        PreviewHistory.INSTANCE.getHistory().clear();
        ServiceLocator.clearDatabase();
    }

    @Test
    public void addToAlbumOpensTheAlbumSheet() {
        ShadowChoreographer.setPaused(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Asset asset = new Asset("a", 0, 1, 1024L, 86_400_000L, 0, 0, (byte) 0, 400, 300, 0);
        List<AssetEntry> entries = Collections.singletonList(new AssetEntry(asset));

        PreviewMenuFragment preview = new PreviewMenuFragment();
        preview.setMosaicCtx(MosaicContext.lib);
        preview.setSpaceContext(new SpaceContext(SpaceContext.SpaceType.MY));
        preview.setEntryId(entries.get(0).getId());
        preview.bindAssetsLiveData(new MutableLiveData<>(entries));
        CommonUtils.showFragment(activity, preview, "preview");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(preview.onBottomMenuItemClick(preview.getBottomMenu().findMenuItemById(R.id.add_to_album)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("addMediasToAlbumBottomSheet"));
    }
}
