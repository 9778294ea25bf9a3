/*
 * Drives the two bottom sheets through one FragmentActivity that is recreated partway through.
 * Both sheets use the tag bottom_sheet_dialog, so each lookup by that tag finds whichever sheet is
 * current. The main looper is idled after every show and recreate so pending fragment transactions
 * finish before the views are read. The final checks inspect the activity start intent and whether
 * the rating dialog is still showing.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.lorriren.lite.feedback.FeedbackPosterActivity;
import cn.lorriren.standard.ui.widget.StarRatingBar;
import tc.lorriren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RatingSheetsTest {

    /** Encourage, also after a rotation, opens the star sheet; its submit waits for a rating, and below five stars it opens the feedback poster. */
    @Test
    public void encourageLeadsToTheStarSheetAndALowRatingToFeedback() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // After the recreate below, this reference is replaced by the new activity.
        FragmentActivity activity = controller.get();
        new CommunicateSheetDialog(activity).show(activity.getSupportFragmentManager(), "bottom_sheet_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        // a rotation rebuilds the sheet in the new activity
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored sheet must be looked up in the new activity's fragment manager, not the old
        // one.
        CommunicateSheetDialog communicate = (CommunicateSheetDialog) activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet_dialog");

        communicate.getDialog().findViewById(R.id.btn_encourage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The encourage tap leaves a RatingSheetDialog under the same tag.
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet_dialog");
        assertTrue(shown instanceof RatingSheetDialog);
        Dialog rating = ((RatingSheetDialog) shown).getDialog();
        assertFalse(rating.findViewById(R.id.rating_btn).isEnabled());

        StarRatingBar bar = rating.findViewById(R.id.rating_bar);
        RatingBar.OnRatingBarChangeListener listener = bar.getOnRatingBarChangeListener();
        bar.setRating(3f);
        // The listener is taken from the bar and called directly with fromUser true, as a user's
        // touch would report it.
        listener.onRatingChanged(bar, 3f, true);
        assertTrue(rating.findViewById(R.id.rating_btn).isEnabled());
        rating.findViewById(R.id.rating_btn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackPosterActivity.class.getName(), started.getComponent().getClassName());
        // A three-star rating opens the poster with from set to "fiveStar".
        assertEquals("fiveStar", started.getStringExtra("from"));
        assertFalse(rating.isShowing());
    }
}
