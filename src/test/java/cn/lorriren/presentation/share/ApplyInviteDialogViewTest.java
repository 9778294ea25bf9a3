/*
 * Binds space previews to the invite dialog view and reads back its texts and visibilities. A
 * not-joined preview fills the join title, media count and member line and hides the error title.
 * A joined preview fills the error title and hides the join title.
 */
package cn.lorriren.presentation.share;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.ViewIds;
import module.provider.SpacePreview;

/** The invitation dialog's space preview: a space not yet joined asks to join it under a shortened name; a joined one says so. */
@RunWith(RobolectricTestRunner.class)
public class ApplyInviteDialogViewTest {

    /**
     * Reads a child's text by id; it throws if the id is missing or the view is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aSpaceNotYetJoinedAsksToJoinItUnderAShortenedName() {
        // The last argument is the joined flag, false here; 3 and 42 come back as the member and
        // media counts.
        ApplyInviteDialogView view = new ApplyInviteDialogView(RuntimeEnvironment.getApplication())
                .bindSpacePreview(new SpacePreview(7L, null, "Family trips of summer 2026", "Ann", "2026-01-02", 3, 42, false));

        // The 27-character name is cut to its first 14 characters, Family trips o, followed by
        // three dots.
        assertEquals("Join Family trips o...", text(view, ViewIds.tv_title));
        assertEquals(View.GONE, view.findViewById(ViewIds.tv_error_title).getVisibility());
        assertEquals("42 shared", text(view, ViewIds.tv_media_count));
        assertEquals("3 members, owner Ann", text(view, ViewIds.tv_member_count));
    }

    @Test
    public void aJoinedSpaceSaysSoInsteadOfAskingToJoin() {
        ApplyInviteDialogView view = new ApplyInviteDialogView(RuntimeEnvironment.getApplication())
                .bindSpacePreview(new SpacePreview(7L, null, "Family", "Ann", "2026-01-02", 3, 42, true));

        // The short name Family appears whole in the member line.
        assertEquals("You are already a member of Family", text(view, ViewIds.tv_error_title));
        assertEquals(View.GONE, view.findViewById(ViewIds.tv_title).getVisibility());
    }
}
