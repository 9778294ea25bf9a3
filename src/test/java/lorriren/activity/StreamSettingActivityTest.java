/*
 * Checks the settings screen of stream 41, owned by the signed-in profile 5, with members Me (5)
 * and Ann (6). openSettingsOfMyStreamWithAnn signs in, saves the stream, inserts the members on a
 * thread it joins, opens the screen through NavUtils and polls until the member grid shows names,
 * asserting both in order. Every test starts from that helper. The tests rely on the grid's order
 * of members, then the add button, then the owner's remove-mode button. They use it to follow the
 * invite link, to remove Ann through the local API server and to read the pending-member section.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.util.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamSettingActivityTest {

    private static User user(long id, String name) {
        User user = new User(id);
        user.name = name;
        return user;
    }

    /**
     * Collects the text of each grid child's name view, skipping children with no name view or
     * empty text, so the add and remove-mode buttons do not count as members.
     */
    private static List<String> names(ViewGroup grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.length() > 0) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private StreamSettingActivity openSettingsOfMyStreamWithAnn() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        StreamModel model = (StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        Stream stream = new Stream(41, Stream.TYPE_ALBUM);
        stream.name = "Seaside";
        // Owner 5 equals the signed-in profile's id, which makes this user the owner whose grid
        // carries the remove-mode button.
        stream.owner = 5;
        model.saveStreamList(Collections.singletonList(stream));
        // The member insert runs on its own thread and is joined before the screen opens, so the
        // rows are stored by the time the screen reads them.
        Thread insert = new Thread(() -> model.insertMemberList(41, Arrays.asList(user(5, "Me"), user(6, "Ann"))));
        insert.start();
        insert.join();

        NavUtils.gotoStreamSettings(app, 41);
        StreamSettingActivity activity = Robolectric.buildActivity(StreamSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup grid = activity.findViewById(R.id.member_item);
        // Up to 200 rounds of a 30 ms sleep plus 50 ms of looper time, stopping as soon as any
        // member name is shown.
        for (int i = 0; i < 200 && names(grid).isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The grid is expected to list members in insert order: Me, then Ann.
        assertEquals(Arrays.asList("Me", "Ann"), names(grid));
        return activity;
    }

    @Test
    public void theSettingsShowTheMembersAndTheAddButtonOpensTheInvite() throws Exception {
        StreamSettingActivity activity = openSettingsOfMyStreamWithAnn();
        ViewGroup grid = activity.findViewById(R.id.member_item);
        // After the members: the add button, then the owner's remove-mode button.
        assertEquals(4, grid.getChildCount());
        // Child 2 is the add button, right after the two member cells.
        grid.getChildAt(2).findViewById(R.id.avatar).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(41, invite.getLongExtra("stream_id", 0));
    }

    @Test
    public void theOwnerRemovesAMemberButCannotRemoveThemself() throws Exception {
        // Started before the screen opens so its requests reach the server; the default code 0
        // reply lets the delete succeed.
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}");
        try {
            StreamSettingActivity activity = openSettingsOfMyStreamWithAnn();
            ViewGroup grid = activity.findViewById(R.id.member_item);

            // Child 3 is the remove-mode button; clicking it switches the member cells into delete
            // mode.
            grid.getChildAt(3).findViewById(R.id.avatar).performClick();
            // The owner's own cell at child 0 gets an INVISIBLE delete mark, not GONE, which in
            // Android keeps the space the view takes.
            assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());
            View delete = grid.getChildAt(1).findViewById(R.id.delete);
            assertEquals(View.VISIBLE, delete.getVisibility());
            delete.performClick();

            // Ann's id, 6, ends up in the DELETE path for stream 41.
            assertEquals("DELETE /streams/41/members/6", server.nextChange());
            // Waits until at most one name is left, meaning Ann's cell has gone from the grid.
            for (int i = 0; i < 200 && names(grid).size() > 1; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(Collections.singletonList("Me"), names(grid));
        } finally {
            server.stop();
        }
    }

    @Test
    public void membersStillToConfirmAreListedUnderTheirTitle() throws Exception {
        // The pending reply lists one user, Cy, and one mobile entry, Dee; all other paths get the
        // plain code 0 body.
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}").reply("/streams/41/pendings",
                "{\"code\":0,\"data\":{\"users\":[{\"id\":8,\"name\":\"Cy\"}],\"mobiles\":[{\"name\":\"Dee\",\"mobile\":\"13800000000\"}]}}");
        try {
            StreamSettingActivity activity = openSettingsOfMyStreamWithAnn();
            View pending = activity.findViewById(R.id.unconfirm_users_item);
            ArrayList<View> found = new ArrayList<>();
            // Each round clears and refills the list, so it counts only what is showing at that
            // moment: the title plus the two names make three.
            for (int i = 0; i < 200 && found.size() < 3; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                found.clear();
                for (String text : new String[]{activity.getString(R.string.unconfirm_user_title), "Cy", "Dee"}) {
                    // Appends every view under the pending section whose text matches the given
                    // string.
                    pending.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                }
            }
            assertEquals(View.VISIBLE, pending.getVisibility());
            assertEquals(3, found.size());
        } finally {
            server.stop();
        }
    }
}
