/*
 * Drives the photo picker end to end under Robolectric. A host activity launches it through
 * PickActivity.startPick, and the test rebuilds the picker from the intent that launch recorded.
 * It then feeds the picker a selection as the grid would and presses finish. The callback given to
 * startPick must receive that selection exactly once, and the picker must be finishing. Static app
 * context and the photo components factory are set before the launch and reset after each test.
 */
package cn.lorriren.presentation.ui.pick;

// Draft from PART pickbackup: compiles only once PickActivity (big cycle) is in sources.in.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.album.ui.AssetListCallback;
import app.album.ui.JsonPolymorphic;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.SpaceContext;
import app.util2.CommonUtils;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.presentation.base.BaseActivity;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class PickActivityTest {
    @After
    public void forgetGraphs() {
        // The static database graph and the factory outlive a single test, so both are cleared
        // here to keep the next test from seeing this one's state.
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
    }

    /** An album's "add photos" opens the picker as the navigator does; finishing hands the picked photos back and closes it. */
    @Test
    public void finishingAPickHandsThePickedPhotosBack() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        // The host carries the space context under "space_context" and is fully set up, because
        // startPick launches from it and its shadow records that start.
        Activity album = Robolectric.buildActivity(BaseActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup().get();
        // Each callback call appends one list, so a second delivery would make the final equality
        // fail.
        List<List<AssetEntry>> results = new ArrayList<>();
        PickActivity.startPick(SpaceContext.mySpace(), album, null, null, new JsonPolymorphic.EmptyTypeB(), 9, 1,
                new AssetListCallback() {
                    @Override
                    public void onResult(List<AssetEntry> list) {
                        results.add(list);
                    }
                }, false, false, false);
        // getNextStartedActivity returns the intent startPick fired from the host, so the picker
        // is built with the same extras it would get in the app.
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // Idling runs the work the picker posted during setup before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        AssetEntry photo = new AssetEntryWithLocal(new Asset("a1", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), "/sdcard/DCIM/a1.jpg", 7L);

        pick.onAssetsSelected(Collections.singletonList(photo)); // the grid reports the selection
        pick.findViewById(R.id.pick_finish).performClick();

        // A list holding one list of one photo means exactly one delivery, carrying only the
        // selected photo.
        assertEquals(Collections.singletonList(Collections.singletonList(photo)), results);
        assertTrue(pick.isFinishing());
    }
}
