package lorriren.ui.bean;

import static org.junit.Assert.assertEquals;

import lorriren.App;
import lorriren.BeanKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's red dots: seeing the suggestion page takes its tab's dot away and leaves the others. */
@RunWith(RobolectricTestRunner.class)
public class RedDotSpiritTest {

    @Test
    public void clearingTheSuggestionTabZeroesOnlyItsDot() {
        RedDotSpirit spirit = App.getInstance().getBean(BeanKeys.BEAN_SESSION_REDDOT_SPIRIT);
        spirit.suggestionTabDotEvent.onNext(3);
        spirit.mineTabDotEvent.onNext(2);

        spirit.clear(RedDotSpirit.SUGGESTION_TAB);

        assertEquals(0, (int) spirit.suggestionTabDotEvent.getValue());
        assertEquals(2, (int) spirit.mineTabDotEvent.getValue());
    }
}
