/*
 * Checks EmptyView's state. Title and action start hidden, and the chained setters fill and show
 * them and wire the action's click. clear hides both again and empties the action's text. The
 * constructor that takes an attribute set must keep a background those attributes give.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.presentation.R;

@RunWith(RobolectricTestRunner.class)
public class EmptyViewTest {

    /** As a list screen shows its empty state: a title and an action that the user can tap. */
    @Test
    public void showsTitleAndActionUntilCleared() {
        EmptyView empty = new EmptyView(RuntimeEnvironment.getApplication());
        TextView title = empty.findViewById(R.id.tv_title);
        TextView action = empty.findViewById(R.id.btn_action);
        // Both parts stay hidden until a setter gives them text.
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, action.getVisibility());

        AtomicBoolean tapped = new AtomicBoolean();
        // Each setter returns the view, so the calls chain, and the action becomes visible once it
        // has text.
        empty.setTitle("No photos yet").setActionText("Add photos").setActionListener(v -> tapped.set(true));
        assertEquals("No photos yet", title.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        assertTrue(tapped.get());

        // clear hides both parts and empties the action's text, returning the view to its first
        // state.
        empty.clear();
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, action.getVisibility());
        assertEquals("", action.getText().toString());
    }

    /** A layout that gives the view a background keeps it. */
    @Test
    public void keepsTheBackgroundThatTheLayoutGives() {
        EmptyView empty = new EmptyView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "#ffffff").build());
        assertNotNull(empty.getBackground());
    }
}
