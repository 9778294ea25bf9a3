package cn.lorriren.lite.ui.space;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.entity.UserProfileManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.repository.SpaceRepository;
import app.space.ui.FeedAdapter;
import app.space.ui.FeedComment;
import app.space.ui.FeedItem;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.ActivityComment;
import module.provider.SpaceActivity;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A post's page, opened as Navigator.openFeedDetail opens it: the post's caption, then its comments. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityTest {
    private final SpaceContext space = SpaceContext.cloudSpace(5L);

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void thePostAndItsCommentsAreShown() throws Exception {
        SpaceRepository repository = ServiceLocator.getSpaceComponent(space).getActivities().getSpaceRepository();
        SpaceActivity post = new SpaceActivity(9L, 1L, 100L, 0);
        post.updateCaption("hello");
        off(() -> {
            repository.saveActivities(Collections.singletonList(post));
            repository.saveComments(Collections.singletonList(new ActivityComment(1L, 9L, 5L, 2L, "nice", null)));
            ServiceLocator.getSpaceComponent(space).assetStore().init(); // as the space's asset-store stage does
            return null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra("feedId", 9L).putExtra("space_context", space);
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();

        RecyclerView rows = activity.findViewById(R.id.rv_feed_detail);
        for (int i = 0; i < 2 && rows.getAdapter().getItemCount() == 0; i++) {
            await(() -> rows.getAdapter().getItemCount() > 0);
        }
        FeedAdapter adapter = (FeedAdapter) rows.getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            FeedItem<?> row = adapter.getItem(i);
            if (row.getViewType() == 4) shown.add(row.getPayload());
            if (row.getViewType() == 256) shown.add(((FeedComment) row.getPayload()).getContent());
        }
        assertEquals(List.of("hello", "nice"), shown);
    }
}
