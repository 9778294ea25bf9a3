/*
 * Checks that BehaviorRecorder.record hands a behavior to every registered listener on a thread
 * other than the caller's. Two listeners count down a shared latch, and the second one records the
 * behavior's id.
 */
package app.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.lorriren.domain.core.entity.Behavior;

@RunWith(RobolectricTestRunner.class)
public class BehaviorRecorderTest {

    @After
    public void tearDown() {
        // The listener list is static and shared, so it is emptied after each test to keep
        // listeners from leaking into other tests.
        BehaviorRecorder.listeners.clear();
    }

    @Test
    public void aRecordedBehaviorReachesEachListenerOffTheCallingThread() throws Exception {
        // The latch counts two, one per listener, so await succeeds only once both listeners have
        // run.
        CountDownLatch heard = new CountDownLatch(2);
        String[] seen = new String[1];
        Thread caller = Thread.currentThread();
        BehaviorRecorder.listeners.add(behavior -> heard.countDown());
        BehaviorRecorder.listeners.add(behavior -> {
            // The string "caller" is stored when the listener runs on the test thread, which makes
            // the id assert below fail.
            seen[0] = Thread.currentThread() == caller ? "caller" : behavior.getId();
            heard.countDown();
        });

        BehaviorRecorder.record(new Behavior("open_album") {
        });
        // The test waits up to 5 seconds for both listeners.
        assertTrue(heard.await(5, TimeUnit.SECONDS));
        assertEquals("open_album", seen[0]);
    }
}
