/*
 * Runs the HeightFilters start step twice and checks that the Rx error consumer installed by the
 * first run is kept by the second. An error sent through that consumer reaches the consumer set
 * beforehand exactly once. The shared static handlers are restored after each test.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.error.CrashHandler;
import app.util3.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class HeightFiltersTest {
    /**
     * The default uncaught handler is captured when the test instance is built, so restore can put
     * it back after the step runs.
     */
    private final Thread.UncaughtExceptionHandler uncaught = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        CommonUtils.errorConsumer = null;
        CrashHandler.instance = null;
        Thread.setDefaultUncaughtExceptionHandler(uncaught);
    }

    /** Run twice, the start's step keeps one handler: an Rx error reaches the earlier consumer once, not a handler wrapped around itself. */
    @Test
    public void aSecondRunKeepsTheRxErrorHandler() throws Exception {
        List<Throwable> calls = new ArrayList<>();
        CommonUtils.errorConsumer = calls::add;
        HeightFilters step = new HeightFilters(RuntimeEnvironment.getApplication());
        step.invoke();
        // This is the consumer the first run installed, to be compared after the second run.
        io.reactivex.functions.Consumer<? super Throwable> handler = CommonUtils.errorConsumer;

        step.invoke();
        IllegalStateException error = new IllegalStateException("lost");
        CommonUtils.errorConsumer.accept(error);

        // The second run leaves the same consumer in place.
        assertSame(handler, CommonUtils.errorConsumer);
        // One call carrying the same error shows the earlier consumer was called once, not once
        // per wrapping layer.
        assertEquals(1, calls.size());
        assertSame(error, calls.get(0));
    }
}
