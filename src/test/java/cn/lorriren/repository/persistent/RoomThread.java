package cn.lorriren.repository.persistent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Room refuses the main thread, where Robolectric runs the tests, so each call goes to a worker. */
public final class RoomThread {
    private RoomThread() {
    }

    public static <T> T off(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } finally {
            worker.shutdown();
        }
    }
}
