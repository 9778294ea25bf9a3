/*
 * Downloads a cloud-only photo through the library preview's bottom menu, with the resource
 * requests answered by a local mock server. The shared helper saves the photo in the own space,
 * waits for its entry, opens the preview on it and taps download. One test serves the original
 * bytes and expects exactly one .jpg file with the same content under the downloads folder. The
 * other answers 404 and expects the failure to appear in the failed-downloads list.
 */
package app.moment.holder;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import account.entity.UserProfileManager;
import app.asset.query.MosaicContext;
import app.home.ResourceIds;
import app.moment.ui3.SpaceFragmentFactory;
import app.network.api.LocalApiServer;
import app.preview.detail.PreviewFragment;
import app.preview.detail.PreviewHistory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.util2.CommonUtils;
import app.util3.StoragePaths;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.lite.ui.download.DownloadErrorListActivity;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.MockResponse;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/**
 * A cloud photo downloaded from the library's preview (its bottom menu's download): the original is
 * fetched from the resource host into the downloads folder, and a failed one is listed by
 * DownloadErrorListActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewDownloadTest {
    /**
     * The served content. Its text also gives the asset's MD5 local id in downloadFromThePreview.
     */
    private static final byte[] ORIGINAL = "original photo bytes".getBytes(StandardCharsets.UTF_8);

    @Rule
    public final LocalApiServer api = new LocalApiServer(true);

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        // Downloads need external storage, which is reported as mounted here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File kept : downloaded()) {
            kept.delete(); // the folder is named once a process: an earlier test's file would count as downloaded
        }
    }

    @After
    public void forget() {
        // Clears the shared preview history, the database and the static factory hook so nothing
        // carries into the next test.
        PreviewHistory.INSTANCE.getHistory().clear();
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
    }

    /** Opens the own library's cloud-only photo in its preview, as a tap on the photo grid does, and taps download. */
    private void downloadFromThePreview() throws Exception {
        SpaceComponent space = ServiceLocator.mySpace();
        // The asset's local id is the MD5 hash of the served text, and its size is the served byte
        // count, so the fetched file matches the asset.
        Asset photo = new Asset(CommonUtils.hashString("original photo bytes", "MD5"), 0, 1, ORIGINAL.length,
                86_400_000L, 0, 0, (byte) 0, 400, 300, 0);
        // Cloud id 5 is what the fetch path /origin/5 is built from.
        photo.cloudId = 5L;
        off(() -> {
            space.assetStore().saveAssets(Collections.singletonList(photo), false);
            return null;
        });
        // Entries are made in the background, so the entry is polled for before it is read on the
        // next line.
        waitFor(() -> off(() -> space.assetEntryMgr().getFirstEntryByAssetId(photo.getLocalId())) != null);
        AssetEntry entry = off(() -> space.assetEntryMgr().getFirstEntryByAssetId(photo.getLocalId()));
        ShadowChoreographer.setPaused(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The preview is built by the component's loader for the library context, the same path
        // used to open a photo from the grid.
        PreviewFragment preview = CommonUtils.getComponent().createLoader(MosaicContext.lib, SpaceContext.mySpace());
        preview.setEntryId(entry.getId());
        preview.bindAssetsLiveData(new MutableLiveData<>(Collections.singletonList(entry)));
        CommonUtils.showFragment(activity, preview, preview.getTag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // true means the preview handled the download item.
        assertTrue(preview.onBottomMenuItemClick(preview.getBottomMenu().findMenuItemById(R.id.download_media)));
    }

    @Test
    public void theOriginalIsFetchedIntoTheDownloadsFolder() throws Exception {
        // The raw photo bytes are written into the response body unchanged.
        api.server.enqueue(new MockResponse().setBody(new okio.Buffer().write(ORIGINAL)));
        downloadFromThePreview();

        // Waits up to 10 s for the fetch, then checks that it targets the photo's cloud id.
        assertEquals("/origin/5", api.server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // The file may be written after the request, so the test waits for exactly one file whose
        // name ends in .jpg.
        waitFor(() -> downloaded().size() == 1 && downloaded().get(0).getName().endsWith(".jpg"));
        assertArrayEquals(ORIGINAL, Files.readAllBytes(downloaded().get(0).toPath()));
    }

    @Test
    public void aFailedDownloadIsListedAmongTheFailedDownloads() throws Exception {
        // A 404 makes the fetch fail after the request is made.
        api.server.enqueue(new MockResponse().setResponseCode(404));
        downloadFromThePreview();

        assertEquals("/origin/5", api.server.takeRequest(10, TimeUnit.SECONDS).getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadErrorListActivity.class)
                .putExtra("extra_space_ids", new long[]{0L});
        DownloadErrorListActivity errors = Robolectric.buildActivity(DownloadErrorListActivity.class, intent).setup().get();
        RecyclerView list = errors.findViewById(ResourceIds.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        // The failed row shows a file path starting with "IMG_" for the photo that was not
        // fetched.
        assertTrue(((TextView) list.getChildAt(0).findViewById(ResourceIds.tv_asset_path)).getText().toString().startsWith("IMG_"));
    }

    /** The files under the downloads folder (each in a folder of its own). */
    private static List<File> downloaded() throws IOException {
        // Walks the whole tree, because each download sits in a folder of its own. The
        // try-with-resources block closes the walk's stream.
        try (Stream<Path> files = Files.walk(Paths.get(StoragePaths.INSTANCE.getDownloadsDir()))) {
            return files.filter(Files::isRegularFile).map(Path::toFile).collect(Collectors.toList());
        }
    }

    /** Runs the main looper in bounded steps (frames are paused) until done, for at most 10 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 200 steps of 50 ms of looper time, or 10 s, with a 20 ms real sleep so
        // background threads can progress. The Rx clock is not advanced here.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A wait that times out fails here instead of returning silently.
        assertTrue(done.call());
    }
}
