/*
 * Checks under Robolectric that the invite sheet records the chosen way to invite in its select
 * holder and dismisses itself, and that cancelling dismisses it with no value recorded. Each test
 * shows a new sheet in a newly set-up activity through show and clicks a view in the resulting
 * dialog. It then drains the main looper before asserting, so that queued work has finished.
 */
package cn.lorriren.presentation.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class InviteMemberBottomSheetDialogTest {
    /**
     * showNow commits the fragment transaction at once, and the idle runs pending main-thread
     * work, so getDialog returns a dialog that is already shown.
     */
    private static Dialog show(InviteMemberBottomSheetDialog sheet) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sheet.showNow(activity.getSupportFragmentManager(), "invite");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.getDialog();
    }

    @Test
    public void choosingAWayToInviteHandsItOnAndCloses() {
        InviteMemberBottomSheetDialog sheet = new InviteMemberBottomSheetDialog();
        Dialog dialog = show(sheet);
        dialog.findViewById(R.id.invite_by_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected value is boxed to Integer to match the holder's value; clicking
        // invite_by_code must record INVITECODE.
        assertEquals(Integer.valueOf(InviteMemberBottomSheetDialog.INVITECODE), sheet.getSelect().getValue());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingHandsOnNothing() {
        InviteMemberBottomSheetDialog sheet = new InviteMemberBottomSheetDialog();
        Dialog dialog = show(sheet);
        dialog.findViewById(R.id.join_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null rather than any code proves that cancelling leaves the selection unset.
        assertNull(sheet.getSelect().getValue());
        assertFalse(dialog.isShowing());
    }
}
