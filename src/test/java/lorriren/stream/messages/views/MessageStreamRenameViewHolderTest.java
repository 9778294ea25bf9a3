/*
 * Binds a stream-rename row for a rename by Ann to Beach and checks the sentence it shows, which
 * combines the user's name with the new name in curly quotes.
 */
package lorriren.stream.messages.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import lorriren.ImageLoader;
import lorriren.MessageStreamRename;
import lorriren.model.api.response.NStreamRename;
import lorriren.model.api.response.NUser;
import lorriren.presentation.media.MediaPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageStreamRenameViewHolderTest {

    @Test
    public void aRenameRowShowsWhoRenamedTheStreamAndItsNewName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        NStreamRename rename = new NStreamRename();
        rename.user = new NUser();
        rename.user.name = "Ann";
        rename.newName = "Beach";

        MessageStreamRenameViewHolder holder =
                new MessageStreamRenameViewHolder(parent, new MediaPresenter(activity), new ImageLoader(activity));
        // The holder is never attached to the parent; bind alone fills textView from the rename's
        // user name and new name.
        holder.bind(new MessageStreamRename(0, rename));

        assertEquals("Ann renamed the stream to “Beach”", holder.textView.getText().toString());
    }
}
