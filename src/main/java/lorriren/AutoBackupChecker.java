package lorriren;

import androidx.core.util.Pair;

import lorriren.model.MediaPathModel;
import lorriren.model.util.PathRegistry;

/** Whether the media of a device folder are backed up on their own, as the known paths say. */
public final class AutoBackupChecker {

    private AutoBackupChecker() {
    }

    /**
     * The folder's priority (first) and whether it is backed up by default (second), read from the
     * registry given, or from the path model's own when it is null.
     */
    public static Pair<Integer, Boolean> check(String path, MediaPathModel paths, PathRegistry registry) {
        PathRegistry known = registry != null ? registry : paths.getPathRegistry();
        return new Pair<>(known.getPriorityByPath(path), known.defaultBackup(path));
    }
}
