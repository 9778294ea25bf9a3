package lorriren;

import lorriren.common.util.PathUtils;

/** Where the editors write the pictures and films they make: the app's media folder. */
public final class StoragePaths {
    private StoragePaths() {
    }

    public static String getSaveDirectory() {
        return PathUtils.getSaveDirPath();
    }

    public static String getOutputDir() {
        return PathUtils.getDefaultSaveDir();
    }
}
