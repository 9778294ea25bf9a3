package lorriren;

import java.io.File;

/** The path a media file was imported from, kept with its record: the folder and the file's name. */
public final class SourcePath {
    private SourcePath() {
    }

    public static String build(String parentPath, String fileName) {
        if (parentPath == null || parentPath.isEmpty()) {
            return fileName;
        }
        return parentPath.endsWith(File.separator) ? parentPath + fileName : parentPath + File.separator + fileName;
    }
}
