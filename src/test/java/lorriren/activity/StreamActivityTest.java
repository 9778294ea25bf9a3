package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import lorriren.model.data.StreamMedia;
import lorriren.ui.adapter.AbsStreamListAdapter$Item;
import lorriren.ui.main.MainPresenter;
import lorriren.util.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamActivityTest {

    private static StreamMedia media(long id, long day) {
        return new StreamMedia(41, id, day, "md5-" + id, "jpg", 100, day, day, "", day, 0, 0, "", 0, "t", "", 5, 5);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static StreamModel signInWithStream() {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        StreamModel model = (StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        Stream stream = new Stream(41, Stream.TYPE_ALBUM);
        stream.name = "Seaside";
        model.saveStreamList(Collections.singletonList(stream));
        return model;
    }

    @Test
    public void theStreamTabListsTheStreamsAndOpensTheOneClicked() throws Exception {
        signInWithStream();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> MainPresenter.isInitDone);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(MainActivity.TAB_STREAM);
        RecyclerView list = main.tabStreamFragment.getView().findViewById(R.id.list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // The placeholder layout leaves the list no height here, so its stream row is bound by hand.
        RecyclerView.Adapter adapter = list.getAdapter();
        int row = 0;
        while (adapter.getItemViewType(row) != AbsStreamListAdapter$Item.TYPE_STREAM) {
            row++;
        }
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, AbsStreamListAdapter$Item.TYPE_STREAM);
        adapter.bindViewHolder(holder, row);
        assertEquals("Seaside", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        holder.itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StreamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(41, started.getLongExtra("stream_id", 0));
    }

    @Test
    public void aStreamOpenedFromTheListShowsItsNameAndPhotos() throws Exception {
        StreamModel model = signInWithStream();
        model.insertCloudStreamMedia(41, Arrays.asList(media(1, 1_600_000_000_000L), media(2, 1_600_000_100_000L)));

        App app = App.getInstance();
        NavUtils.gotoStream(app, 41);
        Intent started = shadowOf(app).getNextStartedActivity();
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class, started).setup().get();
        RecyclerView mosaic = activity.findViewById(R.id.mosaic_view);
        idleUntil(() -> mosaic.getVisibility() == View.VISIBLE);
        assertEquals("Seaside", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(2, activity.screen.getAdapter().getMediaSize());
    }
}
