package app.push;

import java.util.concurrent.ConcurrentHashMap;

import app.push.account.AccountProvider;
import app.push.file.impl.DefaultFileHelper;
import app.push.helper.ConfigHelper;

/**
 * The push start-up's core: its configuration, the helpers it hands out and the per-process
 * statistics store (event name to the time it was last sent).
 */
public class PushCore {
    public static final PushCore instance = new PushCore();

    private static final Initializer INITIALIZER = new Initializer();

    public volatile PushConfiguration config;
    public volatile ConfigHelper configHelper;
    public final ConcurrentHashMap<String, Long> statsStore = new ConcurrentHashMap<>();

    private final DefaultFileHelper fileHelper = new DefaultFileHelper();
    private final AccountProvider accountProvider = new AccountProvider();
    private final MvListenerAction mvListenerAction = new MvListenerAction();
    private final StatsReporter statsReporter = new StatsReporter();

    public static Initializer getInitializer() {
        return INITIALIZER;
    }

    public Object getFileHelper() {
        return fileHelper;
    }

    public Object getAccountProvider() {
        return accountProvider;
    }

    public Object getMvListenerAction() {
        return mvListenerAction;
    }

    public StatsReporter getStatsReporter() {
        return statsReporter;
    }

    /** Marks the core initialised, once. */
    public static final class Initializer {
        public volatile boolean initialized;

        public void init() {
            initialized = true;
        }
    }

    /** Keeps the last init cost in the statistics store. */
    public final class StatsReporter {
        public void reportInitCost(long duration) {
            statsStore.put("init_cost", duration);
        }
    }
}
