/*
 * Process-wide holder of the header directory, created lazily on the first init.
 */
package welrovo.header;

import java.io.File;

import welrovo.WelrovoPaths;
import apm.util.log.ApmLog;

public class HeaderStore {
    /**
     * The holder class creates the instance on first access, with class loading supplying thread
     * safety.
     */
    public static class Holder {
        public static final HeaderStore INSTANCE = new HeaderStore();
    }

    public volatile boolean initialized;
    public File dir;

    /**
     * Synchronized with a flag so the directory is set up once; the flag is set even after a
     * failure, so dir may stay null or point to a missing folder and callers check it for null.
     */
    public final synchronized void init() {
        if (initialized) {
            return;
        }
        try {
            dir = new File(WelrovoPaths.getDir(), "header");
            if (!dir.exists()) dir.mkdirs();
        } catch (Throwable t) {
            ApmLog.error("APM", "header store init error " + t.toString());
        }
        initialized = true;
    }

    
}
