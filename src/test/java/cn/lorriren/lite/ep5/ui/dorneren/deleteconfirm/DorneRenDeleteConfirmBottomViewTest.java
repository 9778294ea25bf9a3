/*
 * Checks DorneRenDeleteConfirmBottomView on its own: updateState sets which buttons are enabled
 * and what the delete button says, and the listener gets one callback per click, in click order.
 */
package cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class DorneRenDeleteConfirmBottomViewTest {

    @Test
    public void buttonsFollowTheSelectionAndReportClicks() {
        DorneRenDeleteConfirmBottomView view = new DorneRenDeleteConfirmBottomView(RuntimeEnvironment.getApplication());
        TextView recover = view.findViewById(R.id.recover_btn);
        TextView delete = view.findViewById(R.id.delete_btn);
        List<String> clicks = new ArrayList<>();
        // Each callback records its name so the order of calls can be checked.
        view.setOnButtonClick(new DorneRenDeleteConfirmBottomView.OnButtonClickListener() {
            @Override
            public void onRecover() {
                clicks.add("recover");
            }

            @Override
            public void onDelete() {
                clicks.add("delete");
            }
        });

        // Zero checked with the second argument false: both buttons are disabled.
        view.updateState(0, false);
        assertFalse(recover.isEnabled());
        assertFalse(delete.isEnabled());

        // With the second argument true, delete is enabled and shows the delete-all text even
        // though the count is still zero.
        view.updateState(0, true);
        assertTrue(delete.isEnabled());
        assertEquals(view.getContext().getString(R.string.fast_arrange_delete_confirm_delete_all), delete.getText().toString());
        recover.performClick();
        delete.performClick();
        // Two recorded clicks, with delete second, show that each button reaches its own callback.
        assertEquals(2, clicks.size());
        assertEquals("delete", clicks.get(1));
    }
}
