package app.hook3.alog;

/** The ALog log's set-up state: the start sets it up once a process. */
public final class AlogManager {
    private static final AlogManager INSTANCE = new AlogManager();

    private volatile boolean initialized;

    private AlogManager() {
    }

    public static AlogManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** Writes out the log's buffer, so that what was logged so far is in the files. */
    public void flush() {
        if (initialized) {
            g.x.b.g.a.b();
        }
    }
}
