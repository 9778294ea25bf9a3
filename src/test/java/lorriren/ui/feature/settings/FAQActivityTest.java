/*
 * Checks that the FAQ page loads the URL from the intent's data with the headers the HTTP call
 * factory builds. It also checks that the page finishes itself when the intent has no URL.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.HttpCallFactory;
import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ExWebView;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void loadsTheGivenPageWithTheServerHeaders() {
        Intent intent = new Intent().setData(Uri.parse("https://help.example.com/faq"));
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class, intent).setup().get();

        ExWebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://help.example.com/faq", shadowOf(webView).getLastLoadedUrl());
        // The expected headers come from the factory for this same activity, so the test does not
        // pin what those headers contain.
        assertEquals(HttpCallFactory.getInstance().getHeaders(activity), shadowOf(webView).getLastAdditionalHttpHeaders());
        ExToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.setting_feedback_title), toolbar.getTitle().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWithoutAPage() {
        // An intent with no data is the missing-page case, and finishing is already set once setup
        // returns.
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class, new Intent()).setup().get();

        assertTrue(activity.isFinishing());
    }
}
