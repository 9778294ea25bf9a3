/*
 * Builds SharedAlbumItemMemberListAdapter on a real activity and gives it album 41 with a
 * member-count entry and an invite entry. It creates and binds a holder for each position using
 * that position's reported view type. The count row must show the entry's member count. Clicking
 * the invite button must notify the invite listener and start InviteToSharedAlbumActivity with the
 * album id as its extra.
 */
package lorriren.sharedalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.model.data.AlbumMember;

/** The album's member strip: each entry's type picks its row, and the invite row opens the album's invite page. */
@RunWith(RobolectricTestRunner.class)
public class SharedAlbumItemMemberListAdapterTest {

    /**
     * Only type and memberCount are filled in. The invite entry passes 0 because only the count
     * row's text is checked.
     */
    private static AlbumMember entry(int type, int memberCount) {
        AlbumMember member = new AlbumMember();
        member.type = type;
        member.memberCount = memberCount;
        return member;
    }

    @Test
    public void theCountRowShowsTheCountAndTheInviteRowOpensTheInvitePage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SharedAlbumItemMemberListAdapter adapter = new SharedAlbumItemMemberListAdapter(activity);
        // A one-element array lets the lambda set a flag the test reads afterwards, since locals
        // captured by a lambda must be effectively final.
        boolean[] told = {false};
        adapter.setInviteListener(() -> told[0] = true);
        adapter.updateMembers(41, Arrays.asList(entry(SharedAlbumItemMemberListAdapter.MEMBER_CNT_ITEM, 3),
                entry(SharedAlbumItemMemberListAdapter.INVITE_ITEM, 0)));
        FrameLayout parent = new FrameLayout(activity);

        RecyclerView.ViewHolder count = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(count, 0);
        assertEquals("3", ((TextView) count.itemView.findViewById(R.id.tv_member_count)).getText().toString());

        RecyclerView.ViewHolder invite = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(invite, 1);
        invite.itemView.findViewById(R.id.btn_invite).performClick();
        assertTrue(told[0]);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.sharedalbum.InviteToSharedAlbumActivity", opened.getComponent().getClassName());
        assertEquals(41, opened.getLongExtra("album_id", 0));
    }
}
