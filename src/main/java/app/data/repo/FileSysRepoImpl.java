/*
 * Turns a filesystem path into a list of LocalMedia entries, one per file found. queryLocalMedia
 * treats a non-directory path as a single entry. Otherwise it scans the directory's direct
 * children and hands each subdirectory to collectFilePaths, whose descent into deeper levels
 * depends on the predicate flag. The subject returned by getChange starts with an empty string and
 * replays its latest value to each new subscriber.
 */
package app.data.repo;

import cn.lorriren.domain.core.entity.LocalMedia;
import cn.lorriren.domain.core.entity.Path;

import app.asset.extra.LocalMediaDao;
import app.util3.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class FileSysRepoImpl implements LocalMediaDao {
    public final Subject<String> currentPath = BehaviorSubject.createDefault("");
    @Override
    public void clear() {

    }

    @Override
    public Subject<String> getChange() {
        return this.currentPath;
    }

    @Override
    public List<LocalMedia> queryLocalMedia(
            String sourceFile,
            boolean predicate
    ) {
        File file = new File(sourceFile);
        HashSet<Path> pathSet;
        // The single-file case does not check that the path exists or is non-empty.
        if (!file.isDirectory()) {
            pathSet = new HashSet<>(1);
            pathSet.add(new Path(sourceFile, Path.Type.Default));
        } else {
            Path.Type type = Path.Type.Default;
            List<String> allPaths = new LinkedList<>();
            File[] childFiles = file.listFiles();
            if (childFiles == null) {
                childFiles = new File[0];
            }
            // Top-level subdirectories are scanned even when hidden or marked with .nomedia; those
            // checks apply only one level down. Top-level files must be visible and non-empty.
            for (File childFile : childFiles) {
                if (childFile.isDirectory()) {
                    List<String> childPaths = this.collectFilePaths(childFile, predicate);
                    if (childPaths != null) {
                        allPaths.addAll(childPaths);
                    }
                } else if (!childFile.isHidden() && childFile.length() > 0L) {
                    allPaths.add(childFile.getAbsolutePath());
                }
            }

            // LinkedHashSet keeps the order that listFiles produced while dropping entries that
            // Path's equality treats as duplicates.
            pathSet = new LinkedHashSet<>();
            for (String path : allPaths) {
                pathSet.add(new Path(path, type));
            }
        }

        List<LocalMedia> mediaList = new ArrayList<>();
        for (Path path : pathSet) {
            mediaList.add(new LocalMedia(path.value));
            Logger2.verbose("FileSysRepoImpl", "create local media by path " + path.value);
        }
        return mediaList;
    }

    /**
     * Collects absolute paths of visible, non-empty files under root. With predicate false, only
     * root's own files are taken and its subdirectories are skipped; with predicate true, it
     * recurses into qualifying subdirectories. Returns null when root is null or cannot be listed,
     * which callers treat as nothing found.
     */
    public final List<String> collectFilePaths(File root, boolean predicate) {
        if (root == null) {
            return null;
        }
        List<String> filePaths = new LinkedList<>();
        File[] files = root.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            // Recurse only into visible directories without a .nomedia marker
            if (predicate && file.isDirectory() && !file.isHidden() && !new File(file, ".nomedia").exists()) {
                List<String> subFilePaths = this.collectFilePaths(file, predicate);
                if (subFilePaths != null) {
                    filePaths.addAll(subFilePaths);
                }
            } else if (!file.isDirectory() && !file.isHidden() && file.length() > 0L) {
                filePaths.add(file.getAbsolutePath());
            }
        }
        return filePaths;
    }
}
