/*
 * Feeds the invite adapter one phone contact and two app users, then checks the row count before
 * and after filtering by a name. It also checks that the invite button on the one remaining bound
 * row publishes that user through inviteUserEvent.
 */
package lorriren.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.model.data.SingleContact;
import lorriren.model.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamInviteContactAdapterTest {

    private static User user(long id, String name) {
        User user = new User(id);
        user.name = name;
        return user;
    }

    @Test
    public void usersNotInTheStreamAreListedByTheKeyAndCanBeInvited() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        StreamInviteContactAdapter adapter = new StreamInviteContactAdapter(activity);
        List<User> invited = new ArrayList<>();
        adapter.inviteUserEvent().subscribe(invited::add);
        adapter.setContactList(Arrays.asList(new SingleContact("Ann", "13800000001")));
        adapter.setUserList(Arrays.asList(user(7, "Ann Lee"), user(8, "Bo")));
        // One contact and two users give three rows, so the contact is counted as a row of its own
        // beside the users.
        assertEquals(3, adapter.getItemCount());

        // Filtering by the second user's name leaves one row, so position 0 is that user. The
        // holder is created for that row's own view type so that it matches the row kind.
        adapter.filter("Bo");
        assertEquals(1, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Bo", ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        // The click goes to the invite button inside the row, not to the row itself. The published
        // user must carry id 8.
        holder.itemView.findViewById(R.id.invite).performClick();

        assertEquals(1, invited.size());
        assertEquals(8, invited.get(0).id);
    }
}
