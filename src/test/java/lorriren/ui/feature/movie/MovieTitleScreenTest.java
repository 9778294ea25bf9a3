/*
 * Checks MovieTitleScreen on the inflated title layout alone, without an activity. Two suggestions
 * are drawn as rows with a divider between them. Tapping a row copies its text into the name field
 * and shows the clear button, and an empty list hides the suggestion part.
 */
package lorriren.ui.feature.movie;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class MovieTitleScreenTest {

    @Test
    public void suggestionsListBetweenDividersAndATapFillsTheName() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_story_name, null);
        MovieTitleScreen screen = new MovieTitleScreen(root);

        screen.showSuggestions(Arrays.asList("Trip", "Summer"));
        LinearLayout list = root.findViewById(R.id.suggest_name_list);
        // row, divider, row
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.suggest_part).getVisibility());

        list.getChildAt(2).performClick();
        assertEquals("Summer", screen.nameEdit.getText().toString());
        assertEquals(View.VISIBLE, screen.clear.getVisibility());

        screen.showSuggestions(Collections.emptyList());
        assertEquals(View.GONE, root.findViewById(R.id.suggest_part).getVisibility());
    }
}
