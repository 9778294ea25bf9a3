/*
 * Writes two small .jpg files into a temporary album folder, makes that folder the default album
 * of the user's own space, and opens the local folders screen for that space. Permissions are
 * granted and any earlier graph is cleared first. The test then polls for up to 20 seconds until
 * the grid has items, and expects a single tile whose name ends with the album folder plus a title
 * equal to the local-folder string.
 */
package cn.lorriren.lite.ui.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util3.Permissions;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The local folders screen: each device folder of the space's photos shows as a tile with its name. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryListActivityTest {
    /**
     * Gives each test a fresh folder, which JUnit deletes afterwards.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void listsTheFolderThatHoldsThePhotos() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        ServiceLocator.clearDatabase(); // a graph that an earlier test built for this space has already scanned another album
        // Grants every permission in the app's list so the screen can read the device's files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        File album = temp.newFolder("album");
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                // Each file holds just the bytes of its own name, not image data.
                out.write(name.getBytes());
            }
        }
        SpaceContext mine = SpaceContext.mySpace();
        // The path travels to the screen inside the space context put in the intent.
        mine.defaultAlbumAssetId = album.getPath();

        // as the navigator starts it: the folder kind and the space it is opened in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectoryListActivity.class)
                .putExtra("folder_type", 0).putExtra("space_context", mine);
        DirectoryListActivity activity = Robolectric.buildActivity(DirectoryListActivity.class, intent).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        long until = System.currentTimeMillis() + 20_000;
        // Idles the main looper every 50 ms until the adapter exists and has items, or until 20
        // seconds pass; the next assertion reports a timeout.
        while ((grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Two photos in one folder give a single tile, not two.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        TextView name = grid.getChildAt(0).findViewById(R.id.tv_album_name);
        assertTrue(name.getText().toString(), name.getText().toString().endsWith("/album"));
        assertEquals(activity.getString(R.string.local_folder), activity.getTitle().toString());
    }
}
