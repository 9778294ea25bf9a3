/*
 * Orders files by last-modified milliseconds; File.lastModified returns 0 for a missing file, so
 * such files sort first.
 */
package app.monitor;

import java.io.File;
import java.util.Comparator;

public final class FileAgeComparator implements Comparator<File> {
    public FileAgeComparator() {
    }

    @Override
    public int compare(File f1, File f2) {
        // 按修改时间升序，旧文件在前
        return Long.compare(f1.lastModified(), f2.lastModified());
    }
}
