/*
 * Places a PinnedBar and an EmptyView, both hidden, under the ids state_content and empty in a
 * detached FrameLayout, then builds GuestPeopleListScreen over it. The screen is expected to show
 * both views and fill in the sync prompts' texts.
 */
package lorriren.ui.feature.face;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.R;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.notify.PinnedBar;

/** A guest's people list: the pinned bar and the empty view both ask to turn on sync. */
@RunWith(RobolectricTestRunner.class)
public class GuestPeopleListScreenTest {

    @Test
    public void theBarAndTheEmptyViewAskTheGuestToTurnOnSync() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout content = new FrameLayout(activity);
        PinnedBar bar = new PinnedBar(activity);
        bar.setId(R.id.state_content);
        // Both views start hidden so that their visibility afterwards proves the screen changed
        // it.
        bar.setVisibility(View.GONE);
        EmptyView empty = new EmptyView(activity);
        empty.setId(R.id.empty);
        empty.setVisibility(View.GONE);
        content.addView(bar);
        content.addView(empty);

        // The content is never attached to the activity, so the screen works on the detached tree
        // alone.
        GuestPeopleListScreen screen = new GuestPeopleListScreen(content);

        // Visibility is read through the screen's own fields, while the texts are read from the
        // local views by their child ids.
        assertEquals(View.VISIBLE, screen.pinnedBar.getVisibility());
        assertEquals(activity.getString(R.string.library_pinnedBar_isNotSyncing_title),
                ((TextView) bar.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(activity.getString(R.string.media_alert_turnOnSync_primaryButton),
                ((TextView) bar.findViewById(R.id.tv_action)).getText().toString());
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        assertEquals(activity.getString(R.string.people_label_emptyPeopleSyncMoreMedia_title),
                ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
    }
}
