// Stand-in for the logging SDK's log instance (no registry serves that SDK): writes each line
// through LogWriter.
package com.bytedance.android.alog;

import sdk.log.LogWriter;

public class Alog {
    /** level: 0 verbose, 1 debug, 2 info, 3 warn, 4 error. */
    public void a(int level, String tag, String message) {
        LogWriter.write(level, tag, message);
    }
}
