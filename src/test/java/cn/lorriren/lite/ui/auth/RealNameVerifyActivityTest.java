/*
 * Walks the real-name screen through a local server. The first answer reports status 0, which must
 * reveal the form with the privacy policy named in its hint. Two more answers are queued before
 * confirming: a code, then status 1 with a masked name. These must switch the screen to the done
 * layout. Pressing back then returns RESULT_OK with the code as an extra.
 */
package cn.lorriren.lite.ui.auth;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.api.LocalApiServer;
import okhttp3.mockwebserver.MockResponse;
import tc.lorriren.R;

/** Real-name verification: an unverified account fills in name and number, then sees the verified name and hands the pass back. */
@RunWith(RobolectricTestRunner.class)
public class RealNameVerifyActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Test
    public void verifiesAndReturnsThePass() throws Exception {
        // Queued before the screen is built, because the screen asks for the status as it opens.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"auth_status\":0}}"));
        RealNameVerifyActivity activity = Robolectric.buildActivity(RealNameVerifyActivity.class).setup().get();
        View form = activity.findViewById(R.id.verify_layout);
        await(() -> form.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) activity.findViewById(R.id.tv_verify_hint)).getText().toString()
                .contains(activity.getString(R.string.lorriren_privacy_policy)));

        // Queued in the order the confirm click needs them: submitting returns the code, then a
        // second status query returns the masked name.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"auth_code\":\"ok-1\"}}"));
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"auth_status\":1,\"identity_name_mask\":\"*雷\"}}"));
        ((EditText) activity.findViewById(R.id.input_name)).setText("李雷");
        ((EditText) activity.findViewById(R.id.input_id_card)).setText("110101199001011234");
        activity.findViewById(R.id.btn_confirm).performClick();
        View done = activity.findViewById(R.id.verify_done_layout);
        await(() -> done.getVisibility() == View.VISIBLE);

        assertEquals("*雷", ((TextView) activity.findViewById(R.id.tv_identity_name)).getText().toString());
        // Back is what delivers the result, with the code from the submit answer under check_code.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ok-1", shadowOf(activity).getResultIntent().getStringExtra("check_code"));
    }
}
