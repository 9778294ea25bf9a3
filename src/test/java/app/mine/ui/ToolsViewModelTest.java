/*
 * Walks the free-disk flow from start to finish. onFreeDiskInfo gives ToolsViewModel one backed-up
 * photo of 2,048,000 bytes, and the free-disk action opens a confirmation dialog. Confirming leads
 * to a system request, which the test answers with RESULT_OK. DiskSpaceSignal.getFreeDisk is true
 * while the job is pending and false once it ends, and a toast then reports the size freed. Parts
 * of this run off the main thread, so waitUntil polls while idling the looper.
 */
package app.mine.ui;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.album.action.FreeDiskInfo;
import app.disk.DiskSpaceSignal;
import app.photo.viewmodel.MediaStoreProvider;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util3.ValueFormatter;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.presentation.ui.photo.Cleaner;
import kotlin.Pair;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class ToolsViewModelTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    /**
     * Polls for up to ten seconds, idling the main looper and sleeping 20 ms each round so
     * background work can post back. The final assert makes a timeout fail instead of passing
     * quietly.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void freeingDiskDeletesTheBackedUpPhotosOnceTheUserConfirmsTwiceAndTellsTheSizeFreed() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        // Registers MediaStoreProvider under "media", the authority MediaStore URIs use.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup().get();
        ToolsViewModel tools = off(() -> new ToolsViewModel(SpaceContext.mySpace()));
        Fragment mine = new Fragment();
        // Registration comes before commitNow, in line with the androidx rule that result
        // launchers be registered before the fragment is created.
        tools.registerResultLauncher(mine); // on attach, as the Mine tab does
        activity.getSupportFragmentManager().beginTransaction().add(mine, "mine").commitNow();
        // One entry with a count of 1 and 2,048,000 bytes; that byte total is what the finish
        // toast reports, formatted by SizeFormatter(2).
        FreeDiskInfo backedUp = new FreeDiskInfo(Collections.singletonList(new AssetEntryWithLocal(
                new Asset("a1", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), "/sdcard/DCIM/a1.jpg", 7L)), 1, 2_048_000L);
        ToolsViewModel.onFreeDiskInfo(activity, tools, new Pair<>(backedUp, false));

        tools.getFreeDiskAction().invoke(); // the free-disk tool is tapped
        ShadowDialog.getLatestDialog().findViewById(R.id.top_btn).performClick(); // "Free disk", stacked over "Cancel" as long labels are
        waitUntil(() -> Cleaner.INSTANCE.getTargetStates().hasObservers()); // the system asks the user
        // While the system request is pending, the free-disk signal already reads true.
        assertEquals(true, DiskSpaceSignal.INSTANCE.getFreeDisk().getValue());
        // Answers the latest IntentSender request with RESULT_OK and no data, as a user allowing
        // the deletion would.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_OK, null);

        // The signal falling back to false marks the end of the job, and only then is the toast
        // read.
        waitUntil(() -> !DiskSpaceSignal.INSTANCE.getFreeDisk().getValue());
        assertEquals(activity.getString(R.string.tools_free_disk_finish, new ValueFormatter.SizeFormatter(2).format(2_048_000L)),
                ShadowToast.getTextOfLatestToast());
    }
}
