/*
 * Checks which regions FaceRegionAnimView shows in its two CircleAvatarViews. startAnimation puts
 * the first region on the left and the next one on the right, and with a single region both show
 * it. Each avatar's image url is read from its R.id.url tag. onFinishInflate is called by hand
 * because the view is built in code, and its children must exist before regions are set.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import lorriren.R;
import lorriren.model.data.Region2;

/** The face scan that the people screens show while regions wait to be confirmed. */
@RunWith(RobolectricTestRunner.class)
public class FaceRegionAnimViewTest {

    @Test
    public void showsEachRegionsAvatarBesideTheNextAndWrapsASingleRegionOntoItself() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FaceRegionAnimView view = new FaceRegionAnimView(activity);
        // Built in code, the view was never inflated, so this call is what lets findViewById reach
        // region1 and region2.
        view.onFinishInflate();
        CircleAvatarView left = view.findViewById(R.id.region1);
        CircleAvatarView right = view.findViewById(R.id.region2);

        view.setRegionList(Arrays.asList(new Region2(1, "https://img.example.com/a.jpg", true),
                new Region2(2, "https://img.example.com/b.jpg", true)));
        view.startAnimation();
        assertEquals("https://img.example.com/a.jpg", left.getTag(R.id.url));
        assertEquals("https://img.example.com/b.jpg", right.getTag(R.id.url));

        // Stopping before setting a new list lets the next start begin from the new regions.
        view.stopAnimation();
        view.setRegionList(Collections.singletonList(new Region2(3, "https://img.example.com/c.jpg", true)));
        view.startAnimation();
        assertEquals("https://img.example.com/c.jpg", left.getTag(R.id.url));
        assertEquals("https://img.example.com/c.jpg", right.getTag(R.id.url));
    }

    @Test
    public void stoppingARunningScanMovesToNoFurtherRegion() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FaceRegionAnimView view = new FaceRegionAnimView(activity);
        view.onFinishInflate();
        CircleAvatarView left = view.findViewById(R.id.region1);
        view.setRegionList(Arrays.asList(new Region2(1, "https://img.example.com/a.jpg", true),
                new Region2(2, "https://img.example.com/b.jpg", true),
                new Region2(3, "https://img.example.com/c.jpg", true)));
        view.startAnimation();
        // A global layout dispatch tells the view it has been laid out, which by the test's
        // comment lets the scan run.
        view.getViewTreeObserver().dispatchOnGlobalLayout(); // laid out: the scan runs

        // Right after stopping, the left avatar still shows the first region, so the stop made no
        // move to a later region.
        view.stopAnimation();
        assertEquals("https://img.example.com/a.jpg", left.getTag(R.id.url));
    }
}
