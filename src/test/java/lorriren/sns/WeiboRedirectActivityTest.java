/*
 * Tests the Weibo share hand-off. shareText only starts the redirect activity, carrying the share
 * details as extras. With no usable Weibo session, the activity asks for a sign-in, and the
 * cancelled sign-in ends in the expected toast. A launch with no extras at all closes straight
 * away.
 */
package lorriren.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import lorriren.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboRedirectActivityTest {

    /**
     * Builds the activity from the given Intent and runs only onCreate, so each check sees what
     * creation alone does.
     */
    private static ActivityController<WeiboRedirectActivity> start(Intent intent) {
        return Robolectric.buildActivity(WeiboRedirectActivity.class, intent).create();
    }

    @Test
    public void aShareWithoutAWeiboSessionAsksForASignInWhichIsCancelled() {
        WeiboRedirectActivity.shareText(RuntimeEnvironment.getApplication(), "Trip", "desc", "https://x.example/s");
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        // The title passed to shareText must arrive as the TITLE extra of the started Intent.
        assertEquals("Trip", started.getStringExtra("tc.lorriren.extra.TITLE"));

        start(started);

        // Compared against the escaped text of the toast shown when the sign-in is cancelled.
        assertEquals("\u53d6\u6d88\u6388\u6743", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredStoredTokenIsNotASessionAndALaunchWithoutExtrasCloses() {
        // An expiresTime of 1 is long past whether it counts seconds or milliseconds. So this
        // stored token must not count as a session, and the launch still reaches the cancelled
        // sign-in.
        AccountManager.getInstance().saveWeiboToken("{\"token\":\"t\",\"expiresTime\":1}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboRedirectActivity.class);
        intent.putExtra("tc.lorriren.extra.TITLE", "Trip");
        start(intent);
        assertEquals("\u53d6\u6d88\u6388\u6743", ShadowToast.getTextOfLatestToast());

        // With no title extra, the activity is already finishing once create returns.
        assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), WeiboRedirectActivity.class)).get().isFinishing());
    }
}
