/*
 * Exercises the secure picker along the same path as the plain picker test, but opened through
 * Navigator.openSecurePick. The test takes the intent that call fired from a host activity, builds
 * SecurePickActivity from it, reports a selection and presses finish. Nothing reaches the callback
 * until the positive button of the latest dialog is clicked. After that click the selection
 * arrives once and the picker finishes.
 */
package cn.lorriren.presentation.ui.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.album.ui.AssetListCallback;
import app.album.ui.JsonPolymorphic;
import app.misc.Navigator;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SecurePickActivityTest {
    @After
    public void forgetGraphs() {
        // Resets the static database graph and the factory set in the test, so the next test
        // starts without them.
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
    }

    /** The secure picker, opened through the navigator, hands the picked photos back only once the warning is confirmed. */
    @Test
    public void thePickIsHandedBackOnceTheWarningIsConfirmed() {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        // The host must be set up and carry the space context, since the navigator starts the
        // picker from it and the shadow records that start.
        Activity secure = Robolectric.buildActivity(BaseActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup().get();
        // One entry is added per callback call; the check made before the dialog is confirmed
        // relies on this list staying empty.
        List<List<AssetEntry>> results = new ArrayList<>();
        Navigator.INSTANCE.openSecurePick(SpaceContext.mySpace(), secure, new JsonPolymorphic.EmptyTypeB(), 9, 1,
                new AssetListCallback() {
                    @Override
                    public void onResult(List<AssetEntry> list) {
                        results.add(list);
                    }
                }, false);
        // Building from the recorded intent gives the picker the extras the navigator put in, and
        // idling runs what it posted while starting.
        SecurePickActivity pick = Robolectric.buildActivity(SecurePickActivity.class, shadowOf(secure).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AssetEntry photo = new AssetEntryWithLocal(new Asset("a1", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), "/sdcard/DCIM/a1.jpg", 7L);

        pick.onAssetsSelected(Collections.singletonList(photo));
        pick.findViewById(R.id.pick_finish).performClick();
        assertTrue(results.isEmpty()); // the warning comes first
        ((StandardDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Only the confirm click delivers, just once, with the single selected photo.
        assertEquals(Collections.singletonList(Collections.singletonList(photo)), results);
        assertTrue(pick.isFinishing());
    }
}
