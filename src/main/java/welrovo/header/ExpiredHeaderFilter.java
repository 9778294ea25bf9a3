/*
 * Used as a FileFilter only for its side effect: while a directory is listed, it deletes each
 * header file judged expired and accepts nothing. A file survives only if its name is a number
 * followed by ".bin" and the time taken from that number is under seven days old.
 */
package welrovo.header;

import java.io.File;
import java.io.FileFilter;

import apm.util.AppContext;
import apm.util.log.ApmLog;
import common.util.JsonUtils;

public class ExpiredHeaderFilter implements FileFilter {
    public ExpiredHeaderFilter(HeaderStore store) {
    }

    @Override
    public boolean accept(File file) {
        // Deletion is the default, so names without ".bin", non-numeric names and parse errors all
        // lead to the file being deleted.
        boolean expired = true;
        try {
            String name = file.getName();
            int index = name.lastIndexOf(".bin");
            if (index != -1) {
                String time = name.substring(0, index);
                long now = System.currentTimeMillis();
                long headerId = Long.parseLong(time);
                // The creation time is kept in the bits above the lowest 16 of the id
                long createTime = headerId >= 0L ? headerId >> 16 : 0L;
                // 604800000 ms is 7 × 24 × 3600 × 1000, i.e. seven days.
                if ((now - createTime) < 604800000L) {
                    expired = false;
                }
            }
        } catch (Throwable e) {
        }
        if (expired) {
            if (AppContext.isDebug())
                ApmLog.debug("APM-Welrovo","deleteExpireHeader:" + file.getName());
            JsonUtils.deleteFile(file);
        }
        // Returning false keeps every file out of the listing's result, so callers get an empty
        // array whatever happened.
        return false;
    }
}
