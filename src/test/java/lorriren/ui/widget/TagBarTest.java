/*
 * Builds a TagBar with two tags, taps its item views directly, and records the select and unselect
 * events in order. The bar's first child is the row that holds one TextView per tag, labelled with
 * the tag's display name.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.model.data.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Filtering by tag: one tag is chosen at a time, and a second tap on it takes the filter away. */
@RunWith(RobolectricTestRunner.class)
public class TagBarTest {

    @Test
    public void aTapSelectsATagInsteadOfTheLastAndASecondTapUnselectsIt() {
        Tag beach = new Tag(1, 0, "beach", "Beach");
        Tag snow = new Tag(2, 0, "snow", "Snow");
        // A null attribute set is enough, since the bar is never attached to a window in this
        // test.
        TagBar bar = new TagBar(RuntimeEnvironment.getApplication(), null);
        bar.setTags(Arrays.asList(beach, snow));
        List<String> events = new ArrayList<>();
        bar.selectTagEvent.subscribe(tag -> events.add("select " + tag.displayName));
        bar.unselectTagEvent.subscribe(tag -> events.add("unselect " + tag.displayName));
        ViewGroup items = (ViewGroup) bar.getChildAt(0);
        TextView first = (TextView) items.getChildAt(0);
        assertEquals("Beach", first.getText().toString());

        first.performClick();
        // Tapping the second tag moves the selection. The first tag loses its selected state, but
        // the event list shows it emits no unselect event.
        items.getChildAt(1).performClick();
        assertFalse(first.isSelected());
        assertTrue(items.getChildAt(1).isSelected());
        // A second tap on the selected tag clears it and emits an unselect event.
        items.getChildAt(1).performClick();

        assertEquals(Arrays.asList("select Beach", "select Snow", "unselect Snow"), events);
        assertFalse(items.getChildAt(1).isSelected());
    }
}
