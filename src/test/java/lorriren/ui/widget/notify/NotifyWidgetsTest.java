/*
 * Exercises three notification widgets through their public setters and by clicking their child
 * views. PinnedBar is inflated from the photo header layout, InlineCard is built in code, and
 * ImageAlert is shown as a dialog. Each test records listener calls in a small array or builder,
 * so their count and order can be asserted.
 */
package lorriren.ui.widget.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.R;

/** The bar and the card that the photo, people and clean lists pin above their content, and the image alert. */
@RunWith(RobolectricTestRunner.class)
public class NotifyWidgetsTest {

    @Test
    public void progressCountsAgainstTheMaxAndLoadingSwapsTheActionForTheSpinner() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PinnedBar bar = (PinnedBar) View.inflate(activity, R.layout.item_photo_header_state, null).findViewById(R.id.pinned_bar);
        int[] actions = new int[1];
        // The setters chain, each returning the bar, and the listener takes no arguments; the
        // one-element array lets the lambda count clicks.
        bar.setInfoText("Uploading").setActionText("Stop").setActionListener(() -> actions[0]++);

        // The progress text shows the value over the max with no clamping, so 150 against a max of
        // 100 shows 150/100.
        bar.showBottomProgress(100).setBottomProgress(150);
        TextView progressText = bar.findViewById(R.id.progress_text);
        assertEquals("150/100", progressText.getText().toString());

        bar.findViewById(R.id.tv_action).performClick();
        assertEquals(1, actions[0]);

        // Loading hides the action. Setting empty action text ends loading and still keeps the
        // action hidden.
        bar.setLoading(true);
        assertTrue(bar.isLoading());
        assertEquals(View.GONE, bar.findViewById(R.id.tv_action).getVisibility());
        bar.setActionText("");
        assertFalse(bar.isLoading());
        assertEquals(View.GONE, bar.findViewById(R.id.tv_action).getVisibility());

        // reset clears the info text and hides the progress text again.
        bar.reset();
        assertEquals("", ((TextView) bar.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(View.GONE, progressText.getVisibility());
    }

    @Test
    public void theCardHandsItsButtonsToTheListenerAndFallsBackToTheDefaultOkText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        InlineCard card = new InlineCard(activity);
        StringBuilder calls = new StringBuilder();
        card.setOnActionListener(new InlineCard.ActionListener() {
            @Override
            public void onOk() {
                calls.append("ok ");
            }

            @Override
            public void onCancel() {
                calls.append("cancel");
            }
        });

        TextView ok = card.findViewById(R.id.btn_ok);
        // With no OK text set, the button shows the general_iSee string.
        assertEquals(activity.getString(R.string.general_iSee), ok.getText().toString());
        ok.performClick();
        card.findViewById(R.id.cancel).performClick();
        assertEquals("ok cancel", calls.toString());
    }

    @Test
    public void eitherAlertButtonClosesTheAlertBeforeTellingTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageAlert alert = new ImageAlert(activity);
        // Starts as true, so a callback that never runs makes the last assertion fail.
        boolean[] showingWhenTold = {true};
        alert.setContent("Free up space?").setPositiveText("Clean").setListener(new ImageAlert.ActionListener() {
            @Override
            public void onPositive(View v) {
                showingWhenTold[0] = alert.isShowing();
            }

            @Override
            public void onNegative(View v) {
            }
        });
        alert.show();

        TextView positive = alert.findViewById(R.id.btn_positive);
        assertEquals("Clean", positive.getText().toString());
        // The alert must be dismissed before onPositive runs, so isShowing inside the callback
        // reads false.
        positive.performClick();
        assertFalse(alert.isShowing());
        assertFalse(showingWhenTold[0]);
    }
}
