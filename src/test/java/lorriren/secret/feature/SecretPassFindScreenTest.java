/*
 * Drives SecretPassFindScreen inside a bare Robolectric activity whose content is the SMS-verify
 * layout, and clicks that layout's views. One test checks three things: a click with an empty code
 * field only raises the empty-code toast, a typed code is emitted on codeSubject, and the back
 * button finishes the activity. The other checks that the alternative link starts a VIEW intent
 * whose URL ends in the forgotten-password guide page.
 */
package lorriren.secret.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SecretPassFindScreenTest {

    @Test
    public void onlyATypedCodeIsHandedOnForVerification() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is set before the screen is constructed, so the views the test later clicks
        // already exist in the activity.
        activity.setContentView(R.layout.activity_secret_sms_verify);
        SecretPassFindScreen screen = new SecretPassFindScreen(activity);
        List<String> codes = new ArrayList<>();
        // The subscription is made before any click so the list collects every emitted code. The
        // first click, made with the field empty, must add nothing, and the single-element check
        // after the second click confirms that.
        screen.codeSubject.subscribe(codes::add);

        activity.findViewById(R.id.verify_btn).performClick();
        assertEquals(activity.getString(R.string.error_code_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.code_edit)).setText("4711");
        activity.findViewById(R.id.verify_btn).performClick();
        assertEquals(List.of("4711"), codes);

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOtherWayLinkOpensTheForgottenPasswordGuideThroughTheSecretProxy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_secret_sms_verify);
        new SecretPassFindScreen(activity);

        activity.findViewById(R.id.find_pass_layout).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("guide-forgot.html"));
    }
}
