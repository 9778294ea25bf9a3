/*
 * Covers two navigation helpers. Navigator.loadResources is an observable, read here synchronously
 * with toBlocking().single(), that turns media keys into story resources plus an optional message.
 * LoginNavigator starts the sign-in screen.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.Pair;

import java.util.Arrays;
import java.util.List;

import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    @Test
    public void aStoryTakesOnlyTheBackedUpMediaAndSaysHowManyWereLeftOut() {
        Application app = RuntimeEnvironment.getApplication();
        // The cloud key and the stream key both map to Resource.ofMedia of their media id (for the
        // stream key this is its second argument, 6). Nothing is left out, so the message in first
        // is null.
        Pair<String, List<Resource>> all = Navigator.loadResources(app,
                Arrays.asList(MediaKey.ofCloudMedia(5), MediaKey.ofStreamMedia(1, 6))).toBlocking().single();
        assertNull(all.first);
        assertEquals(Arrays.asList(Resource.ofMedia(5), Resource.ofMedia(6)), all.second);

        // Local key 3 has no backed-up copy, so only cloud media 5 remains, and first holds a
        // message that begins with the count left out, "1 ".
        Pair<String, List<Resource>> some = Navigator.loadResources(app,
                Arrays.asList(MediaKey.ofLocalMedia(3), MediaKey.ofCloudMedia(5))).toBlocking().single();
        assertEquals(1, some.second.size());
        assertTrue(some.first.startsWith("1 "));
    }

    @Test
    public void theSignInScreenOpensOnTheChosenWay() {
        Application app = RuntimeEnvironment.getApplication();
        LoginNavigator.openQQLogin(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Navigator2.LOGIN_ACTIVITY, started.getComponent().getClassName());
        // The extra defaults to false here, so the assertion fails if the intent does not carry
        // it.
        assertTrue(started.getBooleanExtra("qq", false));
    }
}
