package app.status2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

/** The refresh stream that sync messages publish on: it starts at "subscribe" and replays the last reason. */
@RunWith(RobolectricTestRunner.class)
public class RefreshNotifierTest {

    @Test
    public void publishReachesWatchersAndReplaysTheLastReason() {
        TestObserver<String> watcher = RefreshNotifier.statusSubject.test();
        RefreshNotifier.publish("socket update");
        watcher.assertValues("subscribe", "socket update");
        assertEquals("socket update", RefreshNotifier.statusSubject.test().values().get(0));
    }
}
