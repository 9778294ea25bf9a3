/*
 * Shows a dir mosaic delegate with sync state 2 and checks that its sync row reads off, then that
 * a tap stores state 1 in the delegate and relabels the row to on.
 */
package lorriren.ui.feature.local;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.mosaic.MosaicRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirMosaicVHDelegateTest {

    @Test
    public void theSyncRowShowsTheStateAndATapOnItWritesTheStateBack() {
        DirMosaicVHDelegate delegate = new DirMosaicVHDelegate();
        delegate.setSyncState(2);
        MosaicView view = MosaicRows.show(delegate);
        View row = MosaicRows.row(view, 0);
        TextView state = row.findViewById(R.id.state_show);
        assertEquals("Sync is off", state.getText().toString());

        // The same TextView is read again after the tap, so the row must update in place.
        row.performClick();

        assertEquals(1, delegate.getSyncState());
        assertEquals("Sync is on", state.getText().toString());
    }
}
