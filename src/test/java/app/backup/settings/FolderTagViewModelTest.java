/*
 * Checks that loadFolders turns Folders into SelectableAssetItems sorted by asset count, largest
 * first. Each item's title is the last path part, its position is the count, and none is selected.
 */
package app.backup.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.select.SelectableAssetItem;
import cn.lorriren.domain.core.entity.Folder;

@RunWith(RobolectricTestRunner.class)
public class FolderTagViewModelTest {

    @Test
    public void foldersNotBackedUpAreListedByTheirNumberOfPhotosMostFirst() {
        FolderTagViewModel viewModel = new FolderTagViewModel();
        // Counts 7, 40 and 12 in path order, so the expected order is b, c, a.
        List<Folder> folders = Arrays.asList(folder("/sdcard/DCIM/a", 7), folder("/sdcard/DCIM/b", 40), folder("/sdcard/DCIM/c", 12));
        List<String> titles = new ArrayList<>();
        for (SelectableAssetItem<Folder> item : viewModel.loadFolders(folders)) {
            titles.add(item.getTitle() + ":" + item.getPosition() + ":" + item.getSelected());
        }
        assertEquals(Arrays.asList("b:40:false", "c:12:false", "a:7:false"), titles);
    }

    /**
     * Builds a folder for a path with its asset count set.
     */
    private static Folder folder(String path, int count) {
        Folder folder = new Folder(path);
        folder.setAssetCount(count);
        return folder;
    }
}
