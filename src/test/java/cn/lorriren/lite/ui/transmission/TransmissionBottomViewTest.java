/*
 * Checks the transmission bottom bar. Clicking the check box area checks the box and reports true
 * once to the listener, and updateCancelText fills the cancel label with a count and enables it.
 * Hiding the bar then sets it GONE, unchecks the box and resets the label to a count of 0 with the
 * button disabled.
 */
package cn.lorriren.lite.ui.transmission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class TransmissionBottomViewTest {

    @Test
    public void selectingAllCountsAndHidingClearsTheBar() {
        TransmissionBottomView view = new TransmissionBottomView(RuntimeEnvironment.getApplication());
        List<Boolean> checks = new ArrayList<>();
        view.setOnDialogItemClick(new TransmissionBottomView.DialogItemClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                checks.add(isChecked);
            }
        });

        // The click goes to the container rather than the box, and the box still ends up checked.
        view.checkBoxContainer.performClick();
        // Fills the cancel string resource with 3, giving the label checked below.
        view.updateCancelText(3, R.string.transmission_bottom_view_cancel);
        assertEquals(1, checks.size());
        assertTrue(checks.get(0));
        assertTrue(view.checkBox.isChecked());
        assertEquals("Cancel (3)", view.cancelButton.getText().toString());
        assertTrue(view.cancelButton.isEnabled());

        // Nothing else is called to clear the check or the count; hiding alone is expected to
        // reset them.
        view.setVisible(false);
        assertEquals(View.GONE, view.rootLayout.getVisibility());
        assertFalse(view.checkBox.isChecked());
        assertEquals("Cancel (0)", view.cancelButton.getText().toString());
        assertFalse(view.cancelButton.isEnabled());
    }
}
