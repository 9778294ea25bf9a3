/*
 * Tests posting from the post screen to cloud space 5. With an active Wi-Fi network set on the
 * shadow connectivity manager, the screen is opened as if from the own space's Photo page. The
 * caption field gets "hello" and the post menu item is clicked. The test then waits for the target
 * space's poster manager to hold a task, checks the task's caption and target space, and checks
 * that the screen is finishing.
 */
package cn.lorriren.lite.ui.space;

import static app.testing.MainLooperWait.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import account.entity.UserProfileManager;
import app.share.usecase.PosterManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.PostTask;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** Posting to a space: the caption typed on the post screen goes out as a post task for that space. */
@RunWith(RobolectricTestRunner.class)
public class PostFeedActivityTest {
    /**
     * The target space, used both in the intent and to find the poster manager that must receive
     * the task.
     */
    private final SpaceContext space = SpaceContext.cloudSpace(5L);

    @Before
    public void signIn() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
    }

    @After
    public void forgetGraphs() {
        // Clears the database so tasks and rows from this test do not reach others.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void onWifiTheTypedCaptionIsPostedToTheSpaceAndTheScreenCloses() throws Exception {
        // Sets a connected Wi-Fi network as active before the screen opens, which is the network
        // state this test is about.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // as Navigator.openPostFeed starts it in the target space
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostFeedActivity.class)
                .putExtra("space_context", space)
                .putExtra("key_from_space", SpaceContext.mySpace())
                .putExtra("extra_key_from_page", "Photo");
        ActivityController<PostFeedActivity> controller = Robolectric.buildActivity(PostFeedActivity.class, intent).setup();
        PostFeedActivity activity = controller.get();

        ((EditText) activity.findViewById(R.id.edit_feed_caption)).setText("hello");
        // Performs the options menu item with the post_feed id, the way a tap on it would.
        shadowOf(activity).clickMenuItem(R.id.post_feed);

        // The poster manager comes from the target space's component, the one the post must reach.
        PosterManager poster = ServiceLocator.getSpaceComponent(space).posterManager();
        await(() -> !poster.getTaskMap().isEmpty());
        // Takes one task from the map; a single post is expected to create a single task.
        PostTask task = poster.getTaskMap().values().iterator().next();
        assertEquals("hello", task.getCaption());
        assertEquals(5L, task.getToSpace());
        // Checked after the task exists: the screen closes once it has handed the post over.
        assertTrue(activity.isFinishing());
    }
}
