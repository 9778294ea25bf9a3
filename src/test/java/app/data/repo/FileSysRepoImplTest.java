/*
 * Builds a small tree in a temporary folder and scans it with FileSysRepoImpl.queryLocalMedia.
 * Only a.jpg and trip/b.jpg are listed. The zero-byte file, the dot-named file and everything in
 * the folder holding a .nomedia marker are left out. Passing one file's path instead of a folder
 * lists just that file.
 */
package app.data.repo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lorriren.domain.core.entity.LocalMedia;

@RunWith(RobolectricTestRunner.class)
public class FileSysRepoImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates any missing parent folders and fills the file with the given number of zero bytes,
     * so 0 gives an empty file.
     */
    private File file(String path, int bytes) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Compares by path alone and as a set, so the order the scan returns does not matter.
     */
    private static Set<String> paths(List<LocalMedia> media) {
        Set<String> paths = new HashSet<>();
        for (LocalMedia item : media) {
            paths.add(item.path());
        }
        return paths;
    }

    @Test
    public void aScanListsVisibleNonEmptyFilesAndSkipsFoldersMarkedNoMedia() throws IOException {
        File photo = file("a.jpg", 3);
        file("empty.jpg", 0);
        file(".hidden.jpg", 3);
        File nested = file("trip/b.jpg", 3);
        // The marker makes trip/cache skipped, so c.jpg is absent while b.jpg one level up is
        // kept.
        file("trip/cache/.nomedia", 1);
        file("trip/cache/c.jpg", 3);
        FileSysRepoImpl repo = new FileSysRepoImpl();

        Set<String> expected = new HashSet<>();
        expected.add(photo.getAbsolutePath());
        expected.add(nested.getAbsolutePath());
        assertEquals(expected, paths(repo.queryLocalMedia(folder.getRoot().getAbsolutePath(), true)));

        Set<String> one = new HashSet<>();
        one.add(photo.getAbsolutePath());
        assertEquals(one, paths(repo.queryLocalMedia(photo.getAbsolutePath(), true)));
    }
}
