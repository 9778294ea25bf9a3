/*
 * Robolectric tests of inviting a friend to stream 41. inviteWithAnnPicked logs in user 5, starts
 * a StreamApiServer that stopServer shuts down after each test, and saves the contact Ann (id 6)
 * on a separate thread it joins before going on. It then opens StreamInviteActivity through
 * NavUtils, waits for a row of view type 2, checks that the row shows Ann and taps it so that one
 * friend is selected. The tests then confirm the invite either from the toolbar action or by
 * pressing back and accepting the dialog, and expect a POST whose body is {"user_ids":[6]}.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;


import java.time.Duration;
import java.util.Collections;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.UserModel;
import lorriren.model.data.Profile;
import lorriren.model.data.User;
import lorriren.util.NavUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamInviteActivityTest {
    private StreamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the invite of stream 41 with the friend Ann picked. */
    private StreamInviteActivity inviteWithAnnPicked() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        server = new StreamApiServer(200, "{\"code\":0}");
        User ann = new User(6);
        ann.name = "Ann";
        ann.isContact = true;
        // Saving runs on its own thread and join blocks until it ends, so the contact is stored
        // before the screen loads its list.
        Thread save = new Thread(() -> ((UserModel) app.getBean("user_model")).saveContactListSync(Collections.singletonList(ann)));
        save.start();
        save.join();

        NavUtils.gotoStreamInvite(app, 41);
        StreamInviteActivity activity = Robolectric.buildActivity(StreamInviteActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        RecyclerView.Adapter adapter = list.getAdapter();
        int row = -1;
        // The same polling as in the stream tests: up to 200 rounds of a 30 ms sleep and 50 ms of
        // looper time, stopping once a row is found.
        for (int i = 0; i < 200 && row < 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int p = 0; p < adapter.getItemCount(); p++) {
                // A row of view type 2 is taken as a friend row; with Ann the only contact, the
                // last such position is hers.
                if (adapter.getItemViewType(p) == 2) {
                    row = p;
                }
            }
        }
        // One more idle lays the found row out so its holder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertEquals("Ann", ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        holder.itemView.performClick();
        assertEquals(1, activity.screen.getSelectedCount());
        return activity;
    }

    @Test
    public void aFriendPickedAndConfirmedIsAddedToTheStream() throws Exception {
        StreamInviteActivity activity = inviteWithAnnPicked();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_complete).getActionView().performClick();
        String request = server.nextChange();
        // The body follows the path, so the request is checked at both ends.
        assertTrue(request, request.startsWith("POST /streams/41/members "));
        assertTrue(request, request.endsWith("{\"user_ids\":[6]}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithAFriendPickedAsksFirstAndSendsTheInviteWhenConfirmed() throws Exception {
        StreamInviteActivity activity = inviteWithAnnPicked();
        // With a friend still selected, back must not finish the screen but ask whether to send
        // the invite first.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        String request = server.nextChange();
        assertTrue(request, request.endsWith("{\"user_ids\":[6]}"));
        assertTrue(activity.isFinishing());
    }
}
