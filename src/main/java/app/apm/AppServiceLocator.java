package app.apm;

import app.monitor.AppContextHolder;
import g.a.f.v.c;

/**
 * What the start hands the monitoring SDK: whether the monitor is set up yet, the process it watches,
 * the host's message poster and the user id its reports carry.
 */
public final class AppServiceLocator {
    /** Takes the messages the monitor sends the host. */
    public interface TaskPoster {
        void post(String message);
    }

    /** The user id captured when the monitor starts. */
    public static final class UserIdProvider extends c.UserIdSource {
        private final long userId;

        public UserIdProvider(long userId) {
            this.userId = userId;
        }

        @Override
        public long a() {
            return userId;
        }
    }

    private static final AppServiceLocator INSTANCE = new AppServiceLocator();

    public volatile boolean monitorInited;

    private AppServiceLocator() {
    }

    public static AppServiceLocator getInstance() {
        return INSTANCE;
    }

    /** The name of the process the monitor runs in. */
    public String currentSpace() {
        return AppContextHolder.getProcessName();
    }

    public static void post(TaskPoster poster, String message) {
        poster.post(message);
    }
}
