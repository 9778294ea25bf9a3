/*
 * Opens the web screens on given URLs and reads what the shadow web view recorded. Each open
 * builds the activity with the URL as intent data and returns its web view, whose last loaded URL
 * and extra headers the tests inspect. An https page on the listed host gets the common headers
 * and an access_token cookie. Plain http, another host and the no-session screen each get an empty
 * header map, and a screen started without a URL finishes at once.
 */
package cn.lorriren.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import lorriren.ui.widget.ExWebView;
import tc.lorriren.R;

/** The web page screens: the page loads with the access cookie, and the request headers only go to the white list's hosts over https. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * An https page on the host the header tests treat as listed.
     */
    private static final String PAGE = "https://help.gallery.example/faq";

    private static ExWebView open(Class<? extends WebActivity> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).setData(Uri.parse(url));
        WebActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Only the web view is returned, so the tests read its shadow state and never touch the
        // activity again.
        return activity.findViewById(R.id.exWebview);
    }

    @Test
    public void loadsThePageWithTheCommonHeadersAndTheAccessCookie() {
        ExWebView web = open(WebActivity.class, PAGE);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        // x-ttnet-enabled set to 1 is one of the common headers; User-Agent is checked only for
        // presence.
        assertEquals("1", headers.get("x-ttnet-enabled"));
        assertTrue(headers.containsKey("User-Agent"));
        // The cookie is read back from the process-wide cookie manager for the page's URL.
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("access_token"));
    }

    @Test
    public void sendsNoHeadersOverPlainHttpOrToAnotherHost() {
        // Each open makes a new activity and web view, so the two checks are independent: http
        // loses the headers even on the listed host, and https loses them on another host.
        assertTrue(shadowOf(open(WebActivity.class, "http://help.gallery.example/faq")).getLastAdditionalHttpHeaders().isEmpty());
        assertTrue(shadowOf(open(WebActivity.class, "https://elsewhere.example/faq")).getLastAdditionalHttpHeaders().isEmpty());
    }

    @Test
    public void theNoSessionPageSendsNoHeadersEvenToTheWhiteList() {
        ExWebView web = open(NoSessionWebActivity.class, PAGE);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The no-session screen still loads the page, but with an empty header map.
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().isEmpty());
    }

    @Test
    public void closesWithoutAnAddress() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
