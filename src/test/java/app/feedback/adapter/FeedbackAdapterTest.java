/*
 * Checks how FeedbackAdapter turns Feedback items into rows. The first item has message text and
 * no time; the second has empty text and a time string, and the two also differ in their third and
 * eighth constructor arguments. They get view types 0 and 1. A holder is created for each type and
 * bound to its position. The test then checks that filled fields show their text and that empty
 * fields leave their views GONE instead of blank.
 */
package app.feedback.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import s.b.model.Feedback;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAdapterTest {

    @Test
    public void userMessagesAndRepliesTakeTheirOwnRowsAndEmptyFieldsHide() {
        // setup() takes the activity through create, start and resume, so it can act as the themed
        // context the rows are inflated with.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedbackAdapter adapter = new FeedbackAdapter(activity);
        adapter.setItems(Arrays.asList(
                new Feedback("k", "The album won't sync", 1, 0, "", 0, "", 0, null),
                new Feedback("k", "", 2, 0, "", 0, "2024-01-02 10:00:00", 1, null)));
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));

        FrameLayout parent = new FrameLayout(activity);
        FeedbackAdapter.ViewHolder mine = (FeedbackAdapter.ViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(mine, 0);
        // Own message: the text is shown as given, and the empty time and missing picture hide
        // their views.
        assertEquals("The album won't sync", mine.getContextText().getText().toString());
        assertEquals(View.GONE, mine.getTimeText().getVisibility());
        assertEquals(View.GONE, mine.getMessagePic().getVisibility());

        FeedbackAdapter.ViewHolder reply = (FeedbackAdapter.ViewHolder) adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(reply, 1);
        // Reply: the empty text hides the content view, and the time string is shown unchanged.
        assertEquals(View.GONE, reply.getContextText().getVisibility());
        assertEquals("2024-01-02 10:00:00", reply.getTimeText().getText().toString());
    }
}
