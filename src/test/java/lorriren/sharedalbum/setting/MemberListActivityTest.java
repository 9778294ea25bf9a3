/*
 * Logs in as profile 5, serves an album owned by 5 with members 5 and 6, and opens the member list
 * for deletion. The test waits for both rows and checks that the owner's row has no checkbox. It
 * then checks member 6 and confirms the delete dialog. Finally it expects the delete request and a
 * list shrunk to one row.
 */
package lorriren.sharedalbum.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.sharedalbum.R;

/** The delete list offers every member but the owner, and removes the checked ones from the album. */
@RunWith(RobolectricTestRunner.class)
public class MemberListActivityTest {
    private StreamApiServer server;
    /**
     * Kept so tearDown can destroy the activity before the server stops.
     */
    private ActivityController<MemberListActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Up to 200 rounds of a 30 ms real sleep and a 50 ms main-looper advance; a timeout is left to
     * the following assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aCheckedMemberIsRemovedAndTheOwnerCannotBeChecked() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"id\":41,\"name\":\"Family\",\"owner\":5,\"members\":[5,6]}}");
        controller = Robolectric.buildActivity(MemberListActivity.class, new Intent().putExtra("stream_id", 41L)).setup();
        MemberListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_member_list);
        // The RecyclerView is measured and laid out on each round because it creates child rows
        // only during layout. The 480 by 800 box must hold both rows for the count to reach 2.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 2;
        });
        assertEquals(2, list.getChildCount());
        // Row 0 belongs to the owner, profile 5, and its checkbox is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.checkbox).getVisibility());

        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals("DELETE /streams/41/members/6", server.nextChange());
        // Once the server accepts the delete, the removed member's row goes away, leaving one row.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1;
        });
        assertEquals(1, list.getChildCount());
    }
}
