package app.keeper;

import android.content.Context;

/**
 * The keeper of the push processes: initialised once in the keeper and push service processes.
 */
public class KeeperManager {
    private static volatile KeeperManager instance;

    private final Context context;
    private volatile boolean initialized;

    private KeeperManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static KeeperManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KeeperManager.class) {
                if (instance == null) {
                    instance = new KeeperManager(context);
                }
            }
        }
        return instance;
    }

    public void initKeeper() {
        initialized = true;
    }
}
