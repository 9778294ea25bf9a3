/*
 * Drives BubbleTipController under Robolectric. `show` takes a card index, a context, a second
 * integer and an anchor view, and each popup is read back as the application shadow's latest
 * PopupWindow. The main looper is idled after each `show` so that queued work has run before the
 * popup is checked. One test checks the first card's texts, that a second `show` dismisses the
 * earlier popup, and that the close button dismisses the new one; the other checks that index 2
 * shows no popup.
 */
package app.reminder.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class BubbleTipControllerTest {

    @Test
    public void aPositiveCardShowsItsTextsAndTheNextShowClosesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Robolectric's activity has no display of its own: the bubble gets a display context and the activity's window as anchor.
        Context context = activity.createDisplayContext(activity.getWindowManager().getDefaultDisplay());
        View anchor = activity.getWindow().getDecorView();
        BubbleTipController controller = new BubbleTipController();

        // Card 0 with a second argument of 0. The title and goto texts are read by view id from
        // the popup's content view and compared with the positive-space resource strings.
        controller.show(0, context, 0, anchor);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(first.isShowing());
        assertEquals(context.getString(R.string.user_reminder_positive_space_title),
                ((TextView) first.getContentView().findViewById(R.id.title)).getText().toString());
        assertEquals(context.getString(R.string.user_reminder_positive_space_goto),
                ((TextView) first.getContentView().findViewById(R.id.goto_btn)).getText().toString());

        // A second `show` on the same controller, this time for card 1; the test expects it to
        // dismiss the first popup before the second is read.
        controller.show(1, context, 1, anchor);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A click on the close button must dismiss the second popup with no further looper idle.
        second.getContentView().findViewById(R.id.close_btn).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void aCardPastTheEndShowsNothing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        Context context = activity.createDisplayContext(activity.getWindowManager().getDefaultDisplay());

        new BubbleTipController().show(2, context, 0, activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();

        // Null means no popup was shown in this application. Each Robolectric test gets a fresh
        // application, so the other test's popups do not carry over.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
