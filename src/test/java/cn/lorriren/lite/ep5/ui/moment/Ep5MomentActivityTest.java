/*
 * Tests the moments page in two ways. The first test inserts two hand-built moments straight into
 * the moment repository and checks that the list shows the one with the larger time first. The
 * second runs the startup stages in order on a temporary camera folder of two real JPEGs, so the
 * app builds the moment itself, and checks the last row's title. Both tests poll the main looper
 * until the adapter has items and the title matches, then lay the list out by hand so its rows
 * exist as children. The album id and database are reset after each test.
 */
package cn.lorriren.lite.ep5.ui.moment;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.StartupInitializer;
import app.moment.importer.ComposeType;
import app.moment.importer.Moment;
import app.moment.importer.MomentBuilder;
import app.photo.viewmodel.MediaStoreProvider;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.util3.Permissions;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The moments page lists the space's moments, newest first. */
@RunWith(RobolectricTestRunner.class)
public class Ep5MomentActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void forget() {
        SpaceContext.mySpace().defaultAlbumAssetId = null;
        ServiceLocator.clearDatabase();
    }

    /**
     * Builds a moment whose id and title are both the given string, with both times set to the
     * given value and one asset id made from the title; the values 1 and 13 are passed as they
     * stand.
     */
    private static Moment moment(String title, long time) {
        MomentBuilder builder = new MomentBuilder();
        builder.id = title;
        builder.title = title;
        builder.composeType = new ComposeType(Collections.singletonList(13));
        Moment moment = new Moment(builder, 1, time, time);
        moment.assets = Collections.singletonList("asset-" + title);
        return moment;
    }

    @Test
    public void listsTheSpacesMomentsNewestFirst() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        // Grants every permission in Permissions.permissions before anything opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        SpaceContext mine = SpaceContext.mySpace();
        // The store init and the insert run through off, which expects a return value, hence the
        // null.
        off(() -> {
            ServiceLocator.getSpaceComponent(mine).assetStore().init(); // as the start's asset-store stage does
            ServiceLocator.getSpaceComponent(mine).getMomentManager().repository.getMomentRepository()
                    .insert(Arrays.asList(moment("Spring", 1_700_000_000_000L), moment("Summer", 1_710_000_000_000L)));
            return null;
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ep5MomentActivity.class).putExtra("space_context", mine);
        Ep5MomentActivity activity = Robolectric.buildActivity(Ep5MomentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.moments_container);
        long until = System.currentTimeMillis() + 10_000;
        // The expected title is moment_ep5 formatted with 0.
        String title = activity.getString(R.string.moment_ep5, 0);
        // Waits up to 10 seconds of wall time for both the items and the title, driving the main
        // looper in 50 ms steps.
        while ((list.getAdapter().getItemCount() == 0 || !title.equals(activity.getTitle().toString())) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the list shows 200 ms after the page
            Thread.sleep(20);
        }
        // Measuring and laying out at 480 by 4000 makes the rows children of the list; the tall
        // height leaves room for both of them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.moment_title);
            // Rows without a moment_title view are skipped, so only moment rows are compared.
            if (row != null) titles.add(((TextView) row).getText().toString());
        }
        assertEquals(Arrays.asList("Summer", "Spring"), titles);
        assertEquals(title, activity.getTitle().toString());
    }

    @Test
    public void theStartBuildsADaysMomentFromTheDevicePhotos() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        ServiceLocator.clearDatabase();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        File camera = temp.newFolder("DCIM", "Camera");
        for (int width : new int[]{64, 80}) { // two photos
            File photo = new File(camera, width + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Real JPEG bitmaps, 64 and 80 pixels wide, so the files differ and the photo
                // pipeline can decode them.
                Bitmap.createBitmap(width, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Both photos share one modified time, so they fall on the same day.
            photo.setLastModified(1_700_000_000_000L); // 2023-11-14
        }
        SpaceContext.mySpace().defaultAlbumAssetId = camera.getPath(); // the library's photos
        SpaceComponent space = ServiceLocator.mySpace();
        off(() -> {
            StartupInitializer.initAssetStore(); // the start's main-page stage
            return null;
        });
        // The asset store has been initialised, so the scan can now reach two entries.
        space.assetEntryMgr().observeEntryCount().filter(count -> count == 2).timeout(10, TimeUnit.SECONDS).blockingFirst();
        // The stages run on their own thread, and the test waits at most 30 seconds so a stuck
        // stage fails the test instead of hanging it; waitCvDone is called before startMoment to
        // keep the start's stage order.
        ExecutorService start = Executors.newSingleThreadExecutor();
        start.submit(() -> {
            StartupInitializer.startPeopleMgr(); // the start's cv stage: the vision engine analyses the photos
            StartupInitializer.enableCv();
            StartupInitializer.waitCvDone();
            StartupInitializer.startMoment(); // the start's moment stage
            return null;
        }).get(30, TimeUnit.SECONDS);
        start.shutdown();
        // Waits up to 30 seconds for the first non-empty moment list.
        space.getMomentManager().repository.getMomentRepository().getAllOrderByPriority()
                .filter(list -> !list.isEmpty()).timeout(30, TimeUnit.SECONDS).blockingFirst();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ep5MomentActivity.class).putExtra("space_context", SpaceContext.mySpace());
        Ep5MomentActivity activity = Robolectric.buildActivity(Ep5MomentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.moments_container);
        long until = System.currentTimeMillis() + 10_000;
        String pageTitle = activity.getString(R.string.moment_ep5, 0); // no shared spaces
        while ((list.getAdapter().getItemCount() == 0 || !pageTitle.equals(activity.getTitle().toString())) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the list shows 200 ms after the page
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // The last row holds the moment built from the two photos, titled by their day.
        TextView title = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.moment_title);
        assertEquals("2023-11-14", title.getText().toString());
        assertEquals(pageTitle, activity.getTitle().toString());
    }
}
