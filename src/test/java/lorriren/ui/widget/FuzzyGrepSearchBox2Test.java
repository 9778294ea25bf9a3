package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import lorriren.R;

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

        input.setText("trip");
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }
}
