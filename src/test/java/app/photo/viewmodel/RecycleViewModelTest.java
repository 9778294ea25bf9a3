/*
 * Drives RecycleViewModel's local delete against MediaStoreProvider. The view model queries the
 * media store for a path, sends the delete request as an intent sender through a launcher
 * registered on a fragment, and posts true or false to getDeleteLocalResult once the activity
 * result arrives. A path the store returns no row for yields false and no request. Results are
 * awaited by idling the main looper while polling.
 */
package app.photo.viewmodel;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.presentation.ui.photo.Cleaner;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class RecycleViewModelTest {
    @After
    public void forgetGraphs() {
        // Clears ServiceLocator's databases after each test so the next test starts without them.
        ServiceLocator.clearDatabase();
    }

    /**
     * Polls until the LiveData holds a value, idling the main looper each round so posted values
     * are delivered. It returns null if 10 s pass first.
     */
    private static Boolean await(LiveData<Boolean> result) throws InterruptedException {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return result.getValue() != null;
        });
        return result.getValue();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // After 10 000 ms it returns without throwing, leaving the caller's assertion to fail.
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            // Sleeps 20 ms between checks so work on other threads can progress.
            Thread.sleep(20);
        }
    }

    private static RecycleViewModel deleteLocal(BaseActivity activity, String path) throws Exception {
        // Created inside RoomThread.off, like the other database work.
        RecycleViewModel viewModel = off(() -> new RecycleViewModel(SpaceContext.mySpace()));
        Fragment fragment = new Fragment();
        viewModel.registerLauncher(fragment); // while the fragment is set up, as the photo screens do
        // commitNow attaches the fragment at once, before the delete call uses it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "photos").commitNow();
        viewModel.deleteLocalNew(activity, fragment, Collections.singletonList(
                new AssetEntryWithLocal(new Asset("a1", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), path, 7L)));
        waitUntil(() -> Cleaner.INSTANCE.getTargetStates().hasObservers()); // the request is out, the cleaner waits
        return viewModel;
    }

    @Test
    public void deletingLocalPhotosAsksTheSystemAndReportsTheUsersAnswer() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        // create("media") registers the provider under the media authority, so media store calls
        // made during the test reach it.
        MediaStoreProvider media = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup().get();

        RecycleViewModel confirmed = deleteLocal(activity, "/sdcard/DCIM/a1.jpg");
        // The view model must have launched an intent sender from the activity.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        // The provider gave the only path id 100, so the request names the external images Uri
        // with 100 appended.
        assertEquals(Collections.singletonList(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "100")),
                media.deleteRequested);
        // Replays the system's answer with the same request code; RESULT_OK turns into true.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        assertEquals(true, await(confirmed.getDeleteLocalResult()));

        RecycleViewModel refused = deleteLocal(activity, "/sdcard/DCIM/a2.jpg");
        // RESULT_CANCELED turns into false.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_CANCELED, null);
        assertEquals(false, await(refused.getDeleteLocalResult()));
    }

    @Test
    public void aPhotoTheMediaStoreDoesNotKnowIsReportedNotDeleted() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        MediaStoreProvider media = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
        // Makes the provider return no row for this path.
        media.unindexed.add("/sdcard/Download/b1.jpg");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup().get();
        RecycleViewModel viewModel = off(() -> new RecycleViewModel(SpaceContext.mySpace()));
        Fragment fragment = new Fragment();
        viewModel.registerLauncher(fragment);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "photos").commitNow();
        viewModel.deleteLocalNew(activity, fragment, Collections.singletonList(
                new AssetEntryWithLocal(new Asset("b1", 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), "/sdcard/Download/b1.jpg", 7L)));

        assertEquals(false, await(viewModel.getDeleteLocalResult()));
        // No delete request was ever made.
        assertEquals(Collections.emptyList(), media.deleteRequested);
    }
}
