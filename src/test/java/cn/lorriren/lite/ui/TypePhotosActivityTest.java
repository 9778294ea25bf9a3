package cn.lorriren.lite.ui;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import app.activity.ActivityMonitor;
import app.ep5.photo.DevicePhotos;
import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.moment.holder.TypePhotoFragment;
import app.network.api.LocalApiServer;
import app.space.di.SpaceComponent;
import cn.lorriren.domain.core.entity.Asset;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The type pages as the program opens them: the recycler's bar tells how long deleted photos are kept; a page's title counts its photos. */
@RunWith(RobolectricTestRunner.class)
public class TypePhotosActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();
    private final TestScheduler rxClock = new TestScheduler();

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityMonitor()); // as setupActivityMonitor does
        // the server's own profile, loaded as the start's syncProfile loads it: bin kept 30 days, files up to 2 MB
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":1,\"quota\":104857600,\"usage\":0,"
                + "\"max_file_size\":2097152,\"trash_show_days\":30}}"));
        ServiceLocator.getInstance().getProfile().observeProfile().blockingFirst();
        assertEquals("/sf/3/v4/GetUserSelfProfile", api.server.takeRequest().getPath());
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
    }

    @After
    public void forget() {
        CommonUtils.photoComponentsFactory = null;
        RxJavaPlugins.setComputationSchedulerHandler(null);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void recyclerPageTellsTheDaysDeletedPhotosAreKept() {
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openRecyclerPhotos(new SpaceContextWrapper(album, SpaceContext.mySpace()));
        Intent opened = shadowOf(album).getNextStartedActivity();
        ActivityController<TypePhotosActivity> controller = Robolectric.buildActivity(TypePhotosActivity.class, opened).setup();
        TypePhotosActivity activity = controller.get();

        assertTrue(activity.getRecyclerMode());
        TextView bar = activity.findViewById(R.id.tv_info_pinned_bar);
        assertEquals(activity.getString(R.string.recycler_photos_will_be_deleted_in_x_days, 30), bar.getText().toString());
        controller.destroy();
    }

    private static Asset trashed(String localId, long cloudId, long size) {
        Asset asset = new Asset(localId, 0, Asset.TYPE_IMAGE, size, 0L, 0, 0, (byte) 0, 0, 0, 0);
        asset.cloudId = cloudId;
        asset.cloudStatus = 404; // in the recycle bin
        asset.deletedAtInS = (int) (System.currentTimeMillis() / 1000 - 2 * 24 * 3600); // deleted two days ago
        return asset;
    }

    @Test
    public void recyclerPageRestoresOnePhotoDeletesAnotherForeverAndRefusesOneOverTheSizeLimit() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock); // the grid's query debounces 5.5 s: the test advances it
        SpaceComponent mine = ServiceLocator.mySpace();
        off(() -> {
            mine.assetStore().saveAssets(Arrays.asList(trashed("a", 11L, 1024L), trashed("b", 12L, 1024L), trashed("c", 13L, 3L << 20)), false);
            return null;
        });
        ShadowChoreographer.setPaused(true);
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openRecyclerPhotos(new SpaceContextWrapper(album, SpaceContext.mySpace()));
        TypePhotosActivity activity = Robolectric.buildActivity(TypePhotosActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        TypePhotoFragment page = (TypePhotoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> page.mediaAdapter.getData().size() == 3);
        assertEquals(3, page.mediaAdapter.getData().size()); // deleted two days ago: within the profile's 30 days
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView grid = page.requireView().findViewById(R.id.grid);
        Menu menu = new PopupMenu(activity, grid).getMenu();
        activity.getMenuInflater().inflate(page.getBottomMenuRes(), menu);

        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"results\":[{\"command_id\":1,\"code\":0}]}}"));
        grid.findViewHolderForAdapterPosition(page.mediaAdapter.indexOfAsset("a")).itemView.performLongClick();
        assertTrue(page.onBottomMenuItemClick(menu.findItem(R.id.recovery)));
        RecordedRequest restore = api.server.takeRequest(10, TimeUnit.SECONDS);
        String body = restore.getBody().readUtf8();
        assertTrue(body, body.contains("[11]"));

        grid.findViewHolderForAdapterPosition(page.mediaAdapter.indexOfAsset("b")).itemView.performClick();
        assertTrue(page.onBottomMenuItemClick(menu.findItem(R.id.delete_forever)));
        waitFor(() -> off(() -> mine.assetStore().getAsset("b", false)).cloudStatus == 999);
        assertEquals(999, off(() -> mine.assetStore().getAsset("b", false)).cloudStatus);
        page.mediaAdapter.stopEdit(); // the user leaves the selection: the grid takes what changed meanwhile
        waitFor(() -> page.mediaAdapter.getData().size() == 2);
        assertEquals(2, page.mediaAdapter.getData().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        grid.findViewHolderForAdapterPosition(page.mediaAdapter.indexOfAsset("c")).itemView.performLongClick();
        assertTrue(page.onBottomMenuItemClick(menu.findItem(R.id.recovery)));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView refusal = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertTrue(refusal.getText().toString(), refusal.getText().toString().startsWith("超过 2MB 的大文件无法恢复"));
        assertEquals(2, api.server.getRequestCount()); // the profile and the one restore: nothing sent for it
    }

    @Test
    public void aFolderPageIsTitledWithTheNumberOfItsPhotosNotOfTheirDays() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true); // a device's primary storage
        DevicePhotos.install();
        DevicePhotos.take("DCIM/Camera", "a.jpg", Color.RED);
        DevicePhotos.take("DCIM/Camera", "b.jpg", Color.GREEN).setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L); // taken three days before
        SpaceComponent mine = ServiceLocator.mySpace();
        mine.getAssetEntryMgr().init(); // as the start's asset stage does: the device's photos are read
        waitFor(() -> mine.getAssetEntryMgr().getFirstEntries().size() == 2);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock); // the grid's query debounces 5.5 s: the test advances it
        ShadowChoreographer.setPaused(true); // the photo pages ask for every next frame while they show
        Activity folders = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openPhotosPath(new SpaceContextWrapper(folders, SpaceContext.mySpace()), "dcim/camera"); // the folder list's path of it
        TypePhotosActivity activity = Robolectric.buildActivity(TypePhotosActivity.class, shadowOf(folders).getNextStartedActivity()).setup().get();
        TypePhotoFragment page = (TypePhotoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> page.mediaAdapter.getData().size() == 2 && activity.getTitle().toString().endsWith("张"));
        assertEquals(2, page.mediaAdapter.getData().size());
        assertEquals("camera 2张", activity.getTitle().toString()); // not its rows: each day's header and its photos
    }

    /** Runs the main looper and the Rx clock in bounded steps (the grid's frames keep the looper from going idle) until done, for at most 10 s. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rxClock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
