/*
 * Tests the QQ share hand-off. The static starter packs a share into an Intent for the redirect
 * activity. Built from that Intent, the activity shows a not-shared toast and finishes when the
 * share cannot go through. A second test checks which image is shared when no media is given.
 */
package lorriren.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import lorriren.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class QQRedirectActivityTest {

    @Test
    public void aQzoneShareThatQQCanNotTakeIsReportedAsNotShared() {
        Application app = RuntimeEnvironment.getApplication();
        // The last argument, true, asks for a Qzone share, and the next assertion finds it as a
        // boolean extra in the started Intent.
        QQRedirectActivity.startShareContent(app, "Trip", "desc", "https://x.example/s", null, true);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("tc.lorriren.extra.qzone", false));

        QQRedirectActivity activity = Robolectric.buildActivity(QQRedirectActivity.class, started).create().get();
        // The activity is still open right after create. The toast and the finish only happen once
        // the main looper runs its queued work below.
        assertFalse(activity.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.sharing_toast_didNotShare_title), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutMediaTheAppIconIsShared() {
        // With null media, the image path falls back to the app icon URL from Constants.
        assertEquals(Constants.ICON_URL, QQRedirectActivity.getShareImagePath(null));
    }
}
