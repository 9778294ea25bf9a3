/*
 * Checks InitScheduler's staged tasks. Two stages are chained through the builder, the first
 * holding a task that throws. After runNext and waitFor("second"), both non-failing tasks have
 * run, in stage order.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitSchedulerTest {

    @Test
    public void stagesRunInOrderAndAFailingTaskDoesNotHoldUpTheNext() {
        // A copy-on-write list is used because the scheduler's tasks may add to it from threads
        // other than the test's.
        List<String> ran = new CopyOnWriteArrayList<>();
        InitScheduler scheduler = InitScheduler.INSTANCE;
        scheduler.addStage("first", 0)
                .addTask("fails", () -> {
                    throw new IllegalStateException("boom");
                })
                .addTask("one", () -> ran.add("first"))
                .addStage("second", 10)
                .addTask("two", () -> ran.add("second"));

        // The assertion right after relies on waitFor returning only once the "second" stage has
        // run.
        scheduler.runNext();
        scheduler.waitFor("second");

        // The "one" task still ran after "fails" threw, and "second" ran after it.
        assertEquals(Arrays.asList("first", "second"), ran);
    }
}
