/*
 * Opens user 7's profile through NavUtils.gotoProfile against a local API server, then polls until
 * the name view shows the server's screen name and checks the contact button's label. The server
 * is built with a general status and body, and the profile path gets its own reply.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.AccountManager;
import lorriren.R;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;

/** Another user's profile, opened as the program opens it, shows the name and contact state the server sends. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void showsTheProfileTheServerSends() throws Exception {
        AccountManager.getAppModel().login(1, "token", new Profile(1));
        // The profile reply marks user 7 as not yet a contact (is_contact false) but with
        // be_contact true, and gives the screen name "Bea".
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0,\"data\":[]}")
                .reply("/users/7/profile", "{\"code\":0,\"data\":{\"is_contact\":false,\"be_contact\":true,"
                        + "\"user\":{\"id\":7,\"name\":\"bea7\",\"screen_name\":\"Bea\",\"gender\":1}}}");
        try {
            Activity from = Robolectric.setupActivity(Activity.class);
            NavUtils.gotoProfile(from, 7);
            Intent intent = shadowOf(from).getNextStartedActivity();
            ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
            TextView name = null;
            // The profile arrives off the main thread, so the loop sleeps 20 ms and drains the
            // main looper up to 250 times (about 5 seconds) until the name reads Bea.
            for (int i = 0; i < 250 && (name == null || !"Bea".contentEquals(name.getText())); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                name = activity.findViewById(R.id.name);
            }
            assertEquals("Bea", name.getText().toString());
            TextView addFriend = activity.findViewById(R.id.add_friend);
            // The contact flags in the reply select the add-friend label that this button must
            // show.
            assertEquals(activity.getString(R.string.add_friend2), addFriend.getText().toString());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for later
            // tests.
            server.stop();
        }
    }
}
