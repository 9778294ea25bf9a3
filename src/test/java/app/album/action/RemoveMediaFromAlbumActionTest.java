/*
 * Checks that confirming the remove-from-album dialog drops only the chosen photo from album 42.
 * Two assets are saved in the user's own space and both are tagged with 42. The dialog is then
 * shown for asset "a" and its right button is clicked. The test waits for the result callback
 * before reading the tags back.
 */
package app.album.action;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class RemoveMediaFromAlbumActionTest {
    @After
    public void forget() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void confirmingTheDialogTakesThePhotosOutOfTheAlbum() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpaceComponent space = ServiceLocator.mySpace();
        List<Asset> assets = Arrays.asList(new Asset("a", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), new Asset("b", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0));
        // The store writes to its database, which refuses the main thread.
        Executors.newSingleThreadExecutor().submit(() -> space.assetStore().saveAssets(assets, false)).get();
        // blockingGet waits until both tags are written, so the count below sees them.
        space.tagRelationWriter().addToAlbum(42L, Arrays.asList("a", "b")).blockingGet();
        assertEquals(2, space.tagStore().getAssetIdsWithTag(42L).size());

        Boolean[] result = {null};
        // The last argument is a Kotlin function type, so the lambda must return Unit. It records
        // the outcome for the wait below.
        new RemoveMediaFromAlbumAction(SpaceContext.mySpace()).showRemoveFromAlbumDialog(activity, 42L,
                Collections.singletonList(new AssetEntry(assets.get(0))), null, null, ok -> {
                    result[0] = ok;
                    return kotlin.Unit.INSTANCE;
                });
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.right_btn)).performClick();
        // await returns only once the callback has set a result.
        await(() -> result[0] != null);

        assertTrue(result[0]);
        // Only "b" is left under tag 42.
        assertEquals(Collections.singleton("b"), space.tagStore().getAssetIdsWithTag(42L));
    }
}
