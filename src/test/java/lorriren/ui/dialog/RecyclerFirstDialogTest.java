/*
 * Shows the dialog with a listener that stores the button code it receives. It checks that the
 * bound OK button field is the same view found by id, and that clicking it reports the positive
 * button and dismisses the dialog.
 */
package lorriren.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class RecyclerFirstDialogTest {

    @Test
    public void okButtonBoundThroughViewBinderReportsPositiveAndDismisses() {
        // A one-element array, so the lambda can store the code it receives.
        int[] which = {0};
        RecyclerFirstDialog dialog = new RecyclerFirstDialog(RuntimeEnvironment.getApplication(),
                (d, w) -> which[0] = w);
        dialog.show();

        // The field and the view found by id must be the same object, not just equal.
        assertSame(dialog.findViewById(R.id.btn_ok), dialog.btnOk);
        dialog.btnOk.performClick();

        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }
}
