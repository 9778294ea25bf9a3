/*
 * Seeds a library of two small image files in a temporary folder and waits until the space's entry
 * manager counts both. It then marks both assets with the same similar id through the clusterer's
 * extra-info repository. The similar-clean page is built, and the test waits until its list shows
 * one group card whose cover list holds two items. Clicking the card's reserve button must empty
 * the list. Both app context holders are set and the media provider is registered first; forget
 * resets the default album and the database.
 */
package cn.lorriren.lite.ep5.ui.brineto.similarclean;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.photo.viewmodel.MediaStoreProvider;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetExtraInfo;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The similar-photos page lists each group of similar library photos; keeping a group takes it off the list. */
@RunWith(RobolectricTestRunner.class)
public class SimilarCleanActivityTest {
    /**
     * TemporaryFolder makes a fresh folder before the test and deletes it afterward, so the album
     * files do not outlive the run.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void forget() {
        SpaceContext.mySpace().defaultAlbumAssetId = null;
        ServiceLocator.clearDatabase();
    }

    @Test
    public void listsASimilarGroupAndKeepingItRemovesIt() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        // Clearing before seeding drops any database left by an earlier test in the same process.
        ServiceLocator.clearDatabase();
        // Registers MediaStoreProvider under the media authority, so resolver calls for that
        // authority reach it.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        File album = temp.newFolder("album");
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // Each file holds its own name's bytes, so both are non-empty and their contents
            // differ.
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                out.write(name.getBytes());
            }
        }
        SpaceContext.mySpace().defaultAlbumAssetId = album.getPath(); // the library's photos
        SpaceComponent space = ServiceLocator.mySpace();
        // Blocks until the entry count stream emits 2, meaning both files were picked up. With the
        // RxJava timeout, blockingFirst throws after 10 s instead of hanging.
        space.assetEntryMgr().observeEntryCount().filter(count -> count == 2).timeout(10, TimeUnit.SECONDS).blockingFirst();
        List<AssetExtraInfo> infos = new ArrayList<>();
        // Each stored asset gets one extra-info row keyed by its localId, giving two rows for the
        // two files.
        for (Asset asset : space.assetStore().getAssets(false)) {
            AssetExtraInfo info = new AssetExtraInfo(asset.localId);
            info.getCvInfo().setSimilarId(5); // as the clustering marks one group
            infos.add(info);
        }
        // The rows are written through RoomThread.off before the page is built, so the page's
        // first query sees the group.
        off(() -> space.similarClusterer().getAssetExtraRepository().upsert(infos));

        ActivityController<SimilarCleanActivity> page = Robolectric.buildActivity(SimilarCleanActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup();
        try {
            RecyclerView list = page.get().findViewById(R.id.recycler);
            // Each check goes through layout, so the list binds its cards before they are counted.
            await(() -> layout(list).getChildCount() == 1);
            View card = list.getChildAt(0);
            // covers is the card's nested list of photos; two items match the two seeded files.
            assertEquals(2, ((RecyclerView) card.findViewById(R.id.covers)).getAdapter().getItemCount());

            // After the click, the list is polled again until no card is left.
            card.findViewById(R.id.reserve).performClick();
            await(() -> layout(list).getChildCount() == 0);
            assertEquals(0, list.getChildCount());
        } finally {
            page.pause().stop().destroy();
        }
    }

    /**
     * Measures unconstrained, lays out at 1080 by 1920, then returns the same list so it can be
     * used inline in await conditions.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
