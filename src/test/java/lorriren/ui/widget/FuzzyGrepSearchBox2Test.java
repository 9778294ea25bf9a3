/*
 * Checks FuzzyGrepSearchBox2's input. Text makes the clear button visible, and clicking it empties
 * the input and hides the button. setData's callback receives the stream entries whose name holds
 * the typed text, and an empty query returns the whole list in its given order.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.R;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search box's clear button empties what was typed and hides itself. */
@RunWith(RobolectricTestRunner.class)
public class FuzzyGrepSearchBox2Test {

    @Test
    public void clearEmptiesTheInputAndHidesTheButton() {
        FuzzyGrepSearchBox2 box = new FuzzyGrepSearchBox2(RuntimeEnvironment.getApplication(), null);
        EditText input = box.findViewById(R.id.search_input);
        View clear = box.findViewById(R.id.clear_text);

        // Setting text on the input, as typing would, makes the clear button visible.
        input.setText("trip");
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals("", input.getText().toString());
        // INVISIBLE rather than GONE, so the button keeps its place in the row.
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void typingHandsTheStreamsWhoseNameHoldsTheQuery() {
        StreamEntry trip = entry(1, "Trip 2020");
        StreamEntry home = entry(2, "Home");
        List<StreamEntry> found = new ArrayList<>();
        FuzzyGrepSearchBox2 box = new FuzzyGrepSearchBox2(RuntimeEnvironment.getApplication(), null);
        box.setData(Arrays.asList(trip, home), dst -> {
            found.clear();
            found.addAll(dst);
        });
        EditText input = box.findViewById(R.id.search_input);

        // Trip 2020 holds Trip and Home does not. Each callback replaces found, so it reflects
        // only the latest query.
        input.setText("Trip");
        assertEquals(Arrays.asList(trip), found);
        input.setText("");
        assertEquals(Arrays.asList(trip, home), found);
    }

    /**
     * Wraps a Stream of type 0, with only an id and a name, in a StreamEntry whose second argument
     * is null.
     */
    private static StreamEntry entry(long id, String name) {
        Stream stream = new Stream(id, 0);
        stream.name = name;
        return new StreamEntry(stream, null);
    }
}
