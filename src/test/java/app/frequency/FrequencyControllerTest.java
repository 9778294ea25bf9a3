/*
 * Exercises FrequencyController's cool-downs, group limits and banner count limits by counting how
 * often the supplied callback actually runs. The controller and FrequencyStore are shared
 * singletons. setUp therefore sets the app context first, then clears the stored records and the
 * in-memory trigger counts, and calls refreshRecord, so each test starts from empty state.
 */
package app.frequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;
import multidex.AppContextKt;

@RunWith(RobolectricTestRunner.class)
public class FrequencyControllerTest {
    /**
     * Counts every callback that fired during one test, across all of its triggers.
     */
    private final AtomicInteger fired = new AtomicInteger();

    @Before
    public void setUp() {
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        FrequencyStore.INSTANCE.getStore().clear();
        FrequencyController.INSTANCE.getTriggerCounts().clear();
        FrequencyController.INSTANCE.refreshRecord();
    }

    private void trigger(FrequencyBehavior behavior) {
        // The callback is a Kotlin function returning Unit, so the lambda has to return
        // Unit.INSTANCE.
        FrequencyController.INSTANCE.trigger(behavior, b -> {
            fired.incrementAndGet();
            return Unit.INSTANCE;
        });
    }

    @Test
    public void recordableBehaviorWaitsOutItsCoolDownAndIsStored() {
        // The second trigger comes straight after the first and is held back, so only one fires;
        // the behaviour's record is then persisted under "passive_main_album".
        trigger(new PassiveMainAlbum());
        trigger(new PassiveMainAlbum());
        assertEquals(1, fired.get());
        assertNotNull(FrequencyStore.INSTANCE.load().getBehaviorRecords().get("passive_main_album"));
    }

    @Test
    public void groupCapLimitsTriggersPerProcessAndUncappedGroupsAlwaysFire() {
        // Of three transmission triggers, two fire. PositiveFile then fires all three times and
        // takes the count from 2 to 5, so its repeats are never held back.
        trigger(new PassiveTransmissionFile());
        trigger(new PassiveTransmissionSpace());
        trigger(new PassiveTransmissionFile());
        assertEquals(2, fired.get());
        for (int i = 0; i < 3; i++) {
            trigger(new PositiveFile());
        }
        assertEquals(5, fired.get());
    }

    @Test
    public void bannerStopsAtMaxCountUnlessCountingIsSkipped() {
        // Banner 7 with 2 as its second argument: only two of three counted triggers fire, and the
        // stored count ends at 2.
        for (int i = 0; i < 3; i++) {
            FrequencyController.INSTANCE.triggerBanner(7, 2, false, () -> {
                fired.incrementAndGet();
                return Unit.INSTANCE;
            });
        }
        assertEquals(2, fired.get());
        // With the third argument true the banner fires anyway, making 3, while its stored count
        // stays at 2.
        FrequencyController.INSTANCE.triggerBanner(7, 2, true, () -> {
            fired.incrementAndGet();
            return Unit.INSTANCE;
        });
        assertEquals(3, fired.get());
        assertEquals(Integer.valueOf(2), FrequencyStore.INSTANCE.load().getBannerRecords().get(7));
    }
}
