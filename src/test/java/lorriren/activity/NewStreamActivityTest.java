/*
 * Creates a stream named Trip through the new-stream screen. The shared helper signs a user in and
 * starts a local server that replies with the field's status and a created stream with id 52. It
 * then opens the activity from the intent NavUtils records, types the name into the dialog and
 * confirms. One test expects the POST, then the add-media step and the stream stored locally. The
 * other sets status 500 first and expects a failure toast and the activity finishing.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class NewStreamActivityTest {
    private StreamApiServer server;
    /**
     * The helper reads this when it builds the server, so a test must change it before calling the
     * helper.
     */
    private int status = 200;

    @After
    public void stopServer() {
        // Relies on the helper having created the server.
        server.stop();
    }

    private NewStreamActivity createStreamNamedTrip() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        server = new StreamApiServer(status, "{\"code\":0,\"data\":{\"id\":52,\"name\":\"Trip\",\"owner\":5}}");

        NavUtils.gotoNewStream(app);
        NewStreamActivity activity = Robolectric.buildActivity(NewStreamActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.name_edit)).setText("Trip");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return activity;
    }

    @Test
    public void aNamedStreamIsCreatedStoredAndTheMediaStepFollows() throws Exception {
        NewStreamActivity activity = createStreamNamedTrip();
        // nextChange returns the server's record of a write request, here the create call with its
        // name field.
        assertEquals("POST /streams name=Trip", server.nextChange());
        for (int i = 0; i < 200 && !activity.screen.isShowAddMediaLayout(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(activity.screen.isShowAddMediaLayout());
        StreamModel model = (StreamModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        // 52 is the id in the server's reply, so loading it back shows the created stream was
        // stored locally.
        assertEquals("Trip", model.loadStreamSync(52).name);
    }

    @Test
    public void aCreateTheServerRefusesIsToldAndCloses() throws Exception {
        status = 500;
        NewStreamActivity activity = createStreamNamedTrip();
        // The record is taken but not checked, because this test only checks what happens after
        // the failure.
        server.nextChange();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(activity.isFinishing());
        assertEquals(App.getInstance().getString(R.string.general_fail), ShadowToast.getTextOfLatestToast());
    }
}
