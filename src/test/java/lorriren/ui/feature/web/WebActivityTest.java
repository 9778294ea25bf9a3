/*
 * Opens WebActivity with a page address as the intent data. It checks that the address and an
 * X-Api-Version header reach the ExWebView. It also checks that results for request code 100 are
 * passed back to the page by loading a javascript: callback URL. A cancelled result reports code
 * 10002 with "user cancelled", and an OK result with an empty selected_media_keys array reports
 * "no content". Without an address the screen finishes at once.
 */
package lorriren.ui.feature.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.ui.widget.ExWebView;
import tc.lorriren.R;

/** The older screens' web page, opened as lorriren.Navigator.openUrl opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String PAGE = "https://help.gallery.example/faq";

    private static WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        // A null url leaves the intent without data, the case closesWithoutAnAddress relies on.
        if (url != null) {
            intent.setData(Uri.parse(url));
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageAndACancelledPickTellsThePage() {
        WebActivity activity = open(PAGE);
        ExWebView web = activity.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("20160315", shadowOf(web).getLastAdditionalHttpHeaders().get("X-Api-Version"));

        // The result is delivered by calling onActivityResult directly, so no picker runs; the
        // callback shows up as the web view's last loaded URL.
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        String callback = shadowOf(web).getLastLoadedUrl();
        assertTrue(callback, callback.startsWith("javascript:window.callback('"));
        assertTrue(callback, callback.contains("\"code\":10002") && callback.contains("user cancelled"));

        // An empty key array counts as picking nothing, which the page is told as "no content".
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("selected_media_keys", new String[0]));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("no content"));
    }

    @Test
    public void closesWithoutAnAddress() {
        assertTrue(open(null).isFinishing());
    }
}
