/*
 * Opens a deep link through the navigator from a plain host activity, then builds DeepLinkActivity
 * from the intent the navigator started. With no profile or mobile number set, it expects the
 * sign-in toast, the link activity finishing, and no further activity started.
 */
package cn.lorriren.lite.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.space.SpaceContext;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    /** A link opened through the navigator while no mobile account is bound routes nothing: it asks to sign in and closes. */
    @Test
    public void withoutABoundAccountTheLinkAsksToSignIn() {
        // A bare Activity is enough as the caller, because its shadow records every intent it
        // starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openDeepLink(new SpaceContextWrapper(home, SpaceContext.mySpace()), "lorriren://app/account_manage");
        // The recorded intent is fed straight into DeepLinkActivity without resolving it, so this
        // test does not check which activity the link would reach by its filter.
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(link.isFinishing());
        assertNull(shadowOf(link).getNextStartedActivity());
    }
}
