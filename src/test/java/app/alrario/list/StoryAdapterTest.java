/*
 * Binds one NStory through StoryAdapter and checks the title and description views. A tap on the
 * row must then hand the same story object to the listener. The listener is an AtomicReference's
 * set method, so the last tapped story can be read back.
 */
package app.alrario.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import cn.lorriren.network.entity.NStory;

@RunWith(RobolectricTestRunner.class)
public class StoryAdapterTest {

    @Test
    public void showsTheStoryAndHandsATapToTheListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<NStory> tapped = new AtomicReference<>();
        StoryAdapter adapter = new StoryAdapter(tapped::set);
        NStory story = new NStory(42L, "Summer", "By the sea", null);
        adapter.setStories(Collections.singletonList(story));

        // A FrameLayout from a real activity serves as the parent, so the row inflates with the
        // activity's theme.
        StoryAdapter.StoryViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Summer", holder.getTitleView().getText().toString());
        assertEquals("By the sea", holder.getDescView().getText().toString());

        holder.itemView.performClick();
        assertSame(story, tapped.get());
    }
}
