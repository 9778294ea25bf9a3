/*
 * Opens FreeSpaceHelpActivity and checks the two answer labels and the action-bar title. It then
 * taps "helpful" followed by "not helpful". Afterwards the first answer stays activated, but only
 * the second is selected.
 */
package lorriren.ui.feature.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

/** An older AppCompat screen starts on AndroidX's AppCompat and its answers select one another out. */
@RunWith(RobolectricTestRunner.class)
public class FreeSpaceHelpActivityTest {

    @Test
    public void startsWithItsLayoutAndKeepsTheLatestAnswerSelected() {
        FreeSpaceHelpActivity activity = Robolectric.setupActivity(FreeSpaceHelpActivity.class);
        TextView helpful = activity.findViewById(R.id.has_help);
        TextView notHelpful = activity.findViewById(R.id.no_help);

        assertEquals(activity.getString(R.string.freespace_help_helpful), helpful.getText().toString());
        assertEquals(activity.getString(R.string.freespace_help_not_helpful), notHelpful.getText().toString());
        assertEquals(activity.getString(R.string.optimizer_section_help_title),
                activity.getSupportActionBar().getTitle().toString());
        // No answer is activated before the first tap.
        assertFalse(helpful.isActivated());

        helpful.performClick();
        // The order matters: the last tap goes to "not helpful", so that answer must hold the
        // selection.
        notHelpful.performClick();

        // Activation on "helpful" remains after the second tap, while selection has moved off it.
        assertTrue(helpful.isActivated());
        assertFalse(helpful.isSelected());
        assertTrue(notHelpful.isSelected());
    }
}
