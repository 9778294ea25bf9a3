/*
 * Logs in as profile 5, then either stores one album stream with two members in the session stream
 * model or stores nothing, and opens the single session list. With a stream, its row shows the
 * stream name, and a tap starts the stream activity, found by class name, with the stream id. With
 * no stream, the empty view shows its title once loading has ended.
 */
package lorriren.sharedalbum.single;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.model.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SingleSessionListActivityTest {

    /**
     * Polls up to 200 times, sleeping 30 ms of real time and advancing the main looper by 50 ms,
     * and returns quietly when the rounds run out.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theStreamServicesListShowsTheStreamsAndOpensTheOneTapped() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        Stream stream = new Stream(41, Stream.TYPE_ALBUM);
        stream.name = "Seaside";
        StreamModel model = (StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        model.saveStreamList(Collections.singletonList(stream));
        // The members are inserted on a separate thread that is joined, so they are stored before
        // the activity is built.
        Thread members = new Thread(() -> model.insertMemberList(41, Arrays.asList(new User(5), new User(7))));
        members.start();
        members.join();

        SingleSessionListActivity activity = Robolectric.buildActivity(SingleSessionListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The list is laid out on each round because its rows are created only during layout.
        idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.findViewById(R.id.title) != null;
        });

        TextView title = list.findViewById(R.id.title);
        assertEquals("Seaside", title.getText().toString());
        list.findContainingItemView(title).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.stream.StreamActivity", opened.getComponent().getClassName());
        assertEquals(41, opened.getLongExtra("stream_id", 0));
    }

    @Test
    public void withNoStreamsTheListTellsThatNothingIsSharedYet() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));

        SingleSessionListActivity activity = Robolectric.buildActivity(SingleSessionListActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progress);
        // A hidden progress view marks the end of loading, after which the empty view can be
        // checked.
        idleUntil(() -> progress.getVisibility() == View.GONE);

        TextView title = activity.findViewById(R.id.empty_view).findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("没有分享和接收的照片", title.getText().toString());
    }
}
