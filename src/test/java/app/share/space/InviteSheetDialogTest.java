/*
 * Shows InviteSheetDialog on a fresh AppCompatActivity and taps its buttons. The invite button
 * must set Activity.RESULT_OK on the click-result LiveData and dismiss the sheet. The close button
 * must dismiss it and leave the LiveData unset. The space name passed to the constructor must
 * appear in the invite words.
 */
package app.share.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class InviteSheetDialogTest {
    /**
     * `showNow` commits the fragment at once, and idling the main looper lets queued work run
     * before the dialog's views are looked up; `getDialog` returns null before the dialog is
     * created.
     */
    private static Dialog show(InviteSheetDialog sheet) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sheet.showNow(activity.getSupportFragmentManager(), "invite");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.getDialog();
    }

    @Test
    public void invitingNowNamesTheSpaceAndHandsOnOk() {
        InviteSheetDialog sheet = new InviteSheetDialog("Family");
        Dialog dialog = show(sheet);
        TextView words = dialog.findViewById(R.id.tv_invite_words);
        assertTrue(words.getText().toString().contains("Family"));

        dialog.findViewById(R.id.btn_immediate_invite).performClick();
        // Idled so any work the click queued has run before the result and the dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(Activity.RESULT_OK), sheet.getClickResult().getValue());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingHandsOnNothing() {
        InviteSheetDialog sheet = new InviteSheetDialog("Family");
        Dialog dialog = show(sheet);
        dialog.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null value means close set no result at all, not even a cancel code.
        assertNull(sheet.getClickResult().getValue());
        assertFalse(dialog.isShowing());
    }
}
