/*
 * Follows a suggestion link from the schema handler to SuggestionDetailActivity and on to saving
 * the suggestion as a stream. The local server answers /suggestions/9 with a title, two media and
 * one suggested stream name, and answers the accept path with stream 63. The test signs in, marks
 * the session's init phase, lets SchemaKit handle the link and skips started activities until it
 * reaches the detail page. Once the page's adapter exists, it checks the select-all toggle, picks
 * the suggested name in the dialog and fires the create menu action. It then expects the POST and
 * the page to finish.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;
import lorriren.util.schema.SchemaKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tc.lorriren.R;

/** A suggestion's link opens its page: the suggested photos, all picked; saving under a suggested name makes the album. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionDetailActivityTest {
    /**
     * One quoted timestamp used for every time field in the media JSON.
     */
    private static final String TIME = "\"2016-05-01T08:30:00Z\"";

    /**
     * Builds a media JSON object whose id and md5 vary with the id; creator 5 is the signed-in
     * profile's id.
     */
    private static String media(long id) {
        return "{\"id\":" + id + ",\"md5\":\"md5-" + id + "\",\"format\":\"jpg\",\"generated_at\":" + TIME
                + ",\"created_at\":" + TIME + ",\"posted_at\":" + TIME + ",\"taken\":" + TIME + ",\"creator\":5}";
    }

    @Test
    public void savingTheSuggestionMakesAnAlbumUnderThePickedName() throws Exception {
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}")
                .reply("/suggestions/9", "{\"code\":0,\"data\":{\"suggestion_id\":9,\"title\":\"Beach\",\"media_count\":2,"
                        + "\"media_list\":[" + media(7) + "," + media(8) + "],\"stream_names\":[\"Trip\"]}}")
                .reply("/suggestions/9/stream", "{\"code\":0,\"data\":{\"id\":63,\"name\":\"Trip\",\"owner\":5}}");
        try {
            App app = App.getInstance();
            ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
            ((SessionModel) app.getBean(BeanKeys.BEAN_SESSION_MODEL)).setInitPhase(100); // the library is set up
            Application context = RuntimeEnvironment.getApplication();
            SchemaKit links = new SchemaKit();
            links.onCreate();
            assertTrue(links.action(context, "lorriren://suggestions/9"));
            Intent opened = shadowOf(context).getNextStartedActivity();
            // The loop ends either at the detail page or at null, and the assertNotNull below
            // catches the null case.
            while (opened != null && !SuggestionDetailActivity.class.getName().equals(opened.getComponent().getClassName())) {
                opened = shadowOf(context).getNextStartedActivity(); // the main page opens first
            }
            assertNotNull(opened);
            SuggestionDetailActivity page = Robolectric.buildActivity(SuggestionDetailActivity.class, opened).setup().get();
            // The adapter stays null until the suggestion reply has been applied, so it serves as
            // the wait signal for the usual 200-round poll.
            for (int i = 0; i < 200 && page.adapter == null; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }

            assertEquals("Beach", page.titleTextView.getText().toString());
            assertEquals(2, page.adapter.getSelectionCount()); // all picked
            assertTrue(page.saveBtn.isEnabled());
            page.selectAllBtn.performClick(); // unpicks all: nothing to save
            assertFalse(page.saveBtn.isEnabled());
            // The second click picks both media again, so the save below has something to send.
            page.selectAllBtn.performClick();

            page.saveBtn.performClick();
            Dialog names = ShadowDialog.getLatestDialog();
            ViewGroup suggested = names.findViewById(R.id.suggest_name_list);
            // The first child of the suggested-name list is the single entry from stream_names.
            TextView trip = (TextView) suggested.getChildAt(0);
            assertEquals("Trip", trip.getText().toString());
            trip.performClick();
            Toolbar bar = names.findViewById(R.id.toolbar);
            // performIdentifierAction returns true only when a menu item with that id handled the
            // action.
            assertTrue(bar.getMenu().performIdentifierAction(R.id.action_create, 0));

            String accepted = server.nextChange();
            // Passing the string as the assertion message shows the actual request if the prefix
            // does not match.
            assertTrue(accepted, accepted.startsWith("POST /suggestions/9/stream name=Trip"));
            // The page finishing after the server's stream reply is the sign that saving
            // completed.
            for (int i = 0; i < 200 && !page.isFinishing(); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
        }
    }
}
