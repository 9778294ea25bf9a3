/*
 * Checks that FolderListViewModel lists the folders found under a space's default album path, with
 * the newest cover first. write creates a file in a named subfolder of a temporary directory and
 * sets its modification time. The space's defaultAlbumAssetId is pointed at that directory, and
 * the test observes the sorted LiveData until both folders arrive.
 */
package app.album.directory;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Folder;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;

/** A space's folders, sorted for the picker: the folder whose cover was taken last comes first. */
@RunWith(RobolectricTestRunner.class)
public class FolderListViewModelTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void forget() {
        ServiceLocator.clearDatabase();
    }

    private void write(String folder, String name, long takenAt) throws Exception {
        // The folders sit under photos/, so the expected paths are relative to the temporary root
        // and include that prefix.
        File dir = new File(temp.getRoot(), "photos/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        // The modification time decides the order. b.jpg at 2,000,000,000 ms is newer than a.jpg
        // at 1,000,000,000 ms, so beach comes first.
        file.setLastModified(takenAt);
    }

    @Test
    public void theFoldersOfAnotherSpaceComeNewestCoverFirst() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        write("alps", "a.jpg", 1_000_000_000L);
        write("beach", "b.jpg", 2_000_000_000L);
        // A space other than the user's own, rooted at the temporary directory through
        // defaultAlbumAssetId.
        SpaceContext space = new SpaceContext(9L, 1L, SpaceContext.SpaceType.TEST);
        space.defaultAlbumAssetId = temp.getRoot().getPath();

        FolderListViewModel model = new FolderListViewModel(space);
        // A one-element array lets the observer lambda hand the list out.
        List<Folder>[] shown = new List[1];
        model.getSortedFolders().observeForever(folders -> shown[0] = folders);
        // observeForever needs no lifecycle owner. The wait ends once both folders are listed.
        await(() -> shown[0] != null && shown[0].size() == 2);

        assertEquals("photos/beach", shown[0].get(0).getPath());
        assertEquals("photos/alps", shown[0].get(1).getPath());
    }
}
