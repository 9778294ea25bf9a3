/*
 * Opens SchemaActivity with three kinds of intent data and reads what it started from its shadow.
 * A before hook replaces the journal bean in ServiceLocator with an ErrorLogService that stores
 * each logged Journal in a list, so a test can count what was logged. Every case expects the
 * activity to finish after it dispatches.
 */
package lorriren.ui.feature.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.data.Journal;
import lorriren.service.ErrorLogService;

/** The link entry: a link that a route of the schema kit takes, a web page, and no link at all. */
@RunWith(RobolectricTestRunner.class)
public class SchemaActivityTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<Journal> journals = new ArrayList<>();

    @Before
    public void keepJournalsHere() {
        // This runs before the activity is built, so the put is in place when the activity logs;
        // reportNow does nothing, so nothing is sent.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_JOURNAL_MODEL, new ErrorLogService() {
            @Override
            public void log(Journal journal) {
                journals.add(journal);
            }

            @Override
            public void reportNow() {
            }
        });
    }

    private static SchemaActivity open(Intent intent) {
        return Robolectric.buildActivity(SchemaActivity.class, intent).setup().get();
    }

    private static Intent link(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), SchemaActivity.class).setData(Uri.parse(url));
    }

    @Test
    public void aRoutedLinkOpensItsScreenAndCloses() {
        // Signed out, the main route sends the user to sign in.
        SchemaActivity activity = open(link("lorriren://main").putExtra("stat_key", "push_1"));
        assertEquals("lorriren.activity.AuthActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Exactly one journal is logged for the link opened with the stat_key extra.
        assertEquals(1, journals.size());
    }

    @Test
    public void aWebPageNoRouteTakesOpensMainThenThePage() {
        // This https page is not a route of the schema kit, so it takes the path that opens main
        // and then the page.
        SchemaActivity activity = open(link("https://help.gallery.example/faq"));
        // The latest start comes first: the page, above main.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.ui.feature.web.WebActivity", page.getComponent().getClassName());
        assertEquals("https://help.gallery.example/faq", page.getDataString());
        // The second getNextStartedActivity call returns the earlier start, which is MainActivity.
        assertEquals("lorriren.activity.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutALinkASignedOutUserGetsNothingOpened() {
        SchemaActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SchemaActivity.class));
        // With no data and no sign-in, nothing is started, yet the activity still finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
