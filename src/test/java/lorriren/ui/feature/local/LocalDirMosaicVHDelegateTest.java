/*
 * Shows a default local dir delegate, checks its first row's pinned bar and info text, then taps
 * the bar's action and expects a dialog containing oem_btn.
 */
package lorriren.ui.feature.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import lorriren.R;
import lorriren.ui.widget.mosaic.MosaicRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalDirMosaicVHDelegateTest {

    @Test
    public void aGuestSeesTheSyncBarAndItsActionAsksToLogInForBackup() {
        View row = MosaicRows.row(MosaicRows.show(new LocalDirMosaicVHDelegate()), 0);
        TextView action = row.findViewById(R.id.tv_action);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pinned_bar).getVisibility());
        assertEquals("This album is backed up", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());

        // The action opens a dialog rather than changing the row, which is why the check is made
        // on the latest dialog.
        action.performClick();

        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.oem_btn));
    }
}
