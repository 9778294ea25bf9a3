/*
 * Checks that the older shared-photos list screen shows its empty-state title once loading ends
 * for a signed-in user who has nothing shared or received. The test signs in, builds the activity
 * through its full lifecycle, and waits until the progress view is GONE before it reads the empty
 * view.
 */
package lorriren.single;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

/** The older copy of the shared-photos screen: its list comes from the stream module's service too. */
@RunWith(RobolectricTestRunner.class)
public class SingleSessionListActivityTest {

    @Test
    public void theStreamServicesListShowsThatNothingIsSharedYet() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));

        SingleSessionListActivity activity = Robolectric.buildActivity(SingleSessionListActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progress);
        // This loop runs at most 200 rounds. Each round sleeps 30 ms of real time so background
        // work can finish, then advances the main looper by 50 ms so posted callbacks run. It
        // stops as soon as the progress view is GONE.
        for (int i = 0; i < 200 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // The title is looked up inside the empty view, so the check does not pick up a title view
        // elsewhere on the screen.
        TextView title = activity.findViewById(R.id.empty_view).findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("没有分享和接收的照片", title.getText().toString());
    }
}
