/*
 * Exercises the feedback read and send calls against responses queued on the local server. The
 * source setting is set before each test and cleared after, because its value becomes a path
 * segment: with "3" the read goes to /sf/3/v4/GetUserFeedbacks. Reading turns each element of
 * feedbacks into a Feedback, its pub_date seconds into a formatted time and its image_info into
 * image fields, with empty strings where a value is missing.
 */
package app.api.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import s.b.model.Feedback;
import s.b.model.FeedbackList;

/** The feedback calls against a local server: the conversation is read into messages, and a message is sent with its contact. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackQueryTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Before
    public void setTheSource() {
        // SettingsStore is reached through getInstance, a shared store, so this value would
        // outlive the test without the clearing step below.
        SettingsStore.getInstance().setSourceFrom("3");
    }

    @After
    public void clearTheSource() {
        // Null leaves the shared store without a source for whatever test runs next.
        SettingsStore.getInstance().setSourceFrom(null);
    }

    @Test
    public void readsTheConversationWithItsTimesAndImages() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"has_new_message\":true,\"feedbacks\":["
                + "{\"id\":5,\"content\":\"Hi\",\"type\":1,\"pub_date\":\"1700000000\","
                + "\"image_info\":{\"image_url\":\"https://img/1\",\"image_width\":40,\"image_height\":30}},"
                + "{\"id\":6,\"content\":\"Thanks\",\"type\":0,\"pub_date\":\"1700000060\"}]}}"));

        FeedbackList list = new FeedbackQuery().fetchFeedbacks("7");

        RecordedRequest request = api.server.takeRequest();
        assertEquals("/sf/3/v4/GetUserFeedbacks", request.getPath());
        // Only the count in the body is checked; the id passed to fetchFeedbacks is not looked
        // for.
        assertTrue(request.getBody().readUtf8().contains("\"count\":2000"));
        assertTrue(list.getHasNewMessage());
        assertEquals(2, list.getValues().size());
        Feedback first = list.getValues().get(0);
        assertEquals(5, first.getId());
        assertEquals(1, first.getSenderType());
        assertEquals("https://img/1", first.getImageUrl());
        assertEquals(40, first.getImageWidth());
        // pub_date is in seconds: 1700000000 becomes 1700000000000 ms and is formatted as
        // yyyy-MM-dd HH:mm:ss in the JVM's default time zone, so the expected text is computed the
        // same way rather than written out.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)), first.getTime());
        // The second message has no image_info, so its URL comes back as an empty string, not
        // null.
        assertEquals("", list.getValues().get(1).getImageUrl());
    }

    @Test
    public void aMessageWithoutADateIsReadWithAnEmptyTime() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"feedbacks\":[{\"id\":7,\"content\":\"Hello\"}]}}"));

        FeedbackList list = new FeedbackQuery().fetchFeedbacks("7");

        assertEquals(1, list.getValues().size());
        assertEquals("Hello", list.getValues().get(0).getContent());
        // With no pub_date at all, the time is an empty string.
        assertEquals("", list.getValues().get(0).getTime());
    }

    @Test
    public void sendsTheMessageWithItsContact() throws Exception {
        api.server.enqueue(new MockResponse().setBody("{\"code\":0}"));

        // The fourth argument is passed but not checked in the body.
        new FeedbackSubmitter().submit("The album is slow", "ann@example.com", "https://img/2", "store");

        RecordedRequest request = api.server.takeRequest();
        String body = request.getBody().readUtf8();
        assertEquals("/sf/3/v4/PostUserFeedback", request.getPath());
        assertTrue(body, body.contains("\"content\":\"The album is slow\""));
        assertTrue(body, body.contains("\"contact\":\"ann@example.com\""));
        assertTrue(body, body.contains("\"image_url\":\"https://img/2\""));
    }
}
