/*
 * Writes a promotion config straight into the model's shared preferences and checks which event
 * and which placement findPromotion picks for the share bar.
 */
package lorriren.ui.bean;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.Pair;

import lorriren.model.data.PromotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share bar's promotion is the weightiest stored one for its area that is not yet shown its most times. */
@RunWith(RobolectricTestRunner.class)
public class PromotionModelTest {

    @Test
    public void findsTheWeightiestPlacementOfTheAreaStillUnderItsDisplayLimit() {
        Context context = RuntimeEnvironment.getApplication();
        PromotionModel model = new PromotionModel(context);
        // With nothing stored yet, the lookup gives null.
        assertNull(model.findPromotion(PromotionEvent.Area.SHARE_BAR));

        // The config is written after the model was built and is still found, so the lookup reads
        // the preferences at call time. commit writes synchronously before the lookup runs.
        context.getSharedPreferences(PromotionModel.PREFS, Context.MODE_PRIVATE).edit().putString(PromotionModel.KEY_CONFIG,
                "{\"events\":["
                        + "{\"eventId\":\"light\",\"weight\":1,\"placements\":[{\"area\":\"sharebar\",\"maxDisplayTimes\":3}]},"
                        + "{\"eventId\":\"heavy\",\"weight\":9,\"placements\":[{\"area\":\"splash\",\"maxDisplayTimes\":3},"
                        + "{\"area\":\"sharebar\",\"maxDisplayTimes\":3,\"displayedTimes\":1}]},"
                        + "{\"eventId\":\"spent\",\"weight\":20,\"placements\":[{\"area\":\"sharebar\",\"maxDisplayTimes\":2,\"displayedTimes\":2}]}"
                        + "]}").commit();

        // Three events have share bar placements. The spent event has the top weight, 20, but is
        // already at 2 of 2 displays. The heavy event, weight 9, is at 1 of 3, and the light
        // event, weight 1, has none shown. Heavy wins, and its share bar placement is returned
        // rather than its splash placement.
        Pair<PromotionEvent, PromotionEvent.Placement> found = model.findPromotion(PromotionEvent.Area.SHARE_BAR);
        assertEquals("heavy", found.first.eventId);
        assertSame(PromotionEvent.Area.SHARE_BAR, found.second.area);
    }
}
