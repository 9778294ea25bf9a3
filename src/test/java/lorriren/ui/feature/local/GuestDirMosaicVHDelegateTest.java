/*
 * Taps the first row of the guest dir delegate and expects a dialog containing oem_btn, while the
 * switch that is the row's first child stays unchecked.
 */
package lorriren.ui.feature.local;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.widget.SwitchCompat;

import android.view.View;
import android.view.ViewGroup;

import lorriren.R;
import lorriren.ui.widget.mosaic.MosaicRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuestDirMosaicVHDelegateTest {

    @Test
    public void aGuestTurningSyncOnIsAskedToLogInAndTheSwitchStaysOff() {
        View row = MosaicRows.row(MosaicRows.show(new GuestDirMosaicVHDelegate()), 0);

        row.performClick();

        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.oem_btn));
        // The tap opens the dialog without changing the switch.
        assertFalse(((SwitchCompat) ((ViewGroup) row).getChildAt(0)).isChecked());
    }
}
