/*
 * Robolectric tests for the passcode unlock screen. Before each test a fresh AppModel with a
 * profile holding a stored passcode digest is put into the ServiceLocator under "app_model", which
 * is where the screen reads it. The tests enter digits by clicking the keypad buttons. They check
 * that the right code finishes the screen with RESULT_OK, and that wrong codes show a notice and
 * then give up on the fifth try.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import solid.util.DigestUtils;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class UnlockPasswordActivityTest {

    @Before
    public void setUp() {
        // The model is built for user id 1 while the profile's id is 7; the stored digest uses 7.
        AppModel appModel = new AppModel(RuntimeEnvironment.getApplication(), 1);
        Profile profile = new Profile(7);
        // As the server keeps it: md5(md5(user id) + md5(passcode)).
        profile.secretDigitEnc = DigestUtils.getStringMd5(DigestUtils.getStringMd5("7") + DigestUtils.getStringMd5("1234"));
        appModel.setProfile(profile);
        // Replaces whatever model was registered before, so the activity sees only this profile.
        ServiceLocator.getInstance().put("app_model", appModel);
    }

    private static Activity start() {
        // The screen is started with type 0 as its only extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockPasswordActivity.class)
                .putExtra("type", 0);
        return Robolectric.buildActivity(UnlockPasswordActivity.class, intent).setup().get();
    }

    /**
     * Maps each character to a keypad button by its offset from '0', so '4' clicks
     * tv_password_input_4; a non-digit character would index outside the array.
     */
    private static void enter(Activity activity, String digits) {
        int[] keys = {R.id.tv_password_input_0, R.id.tv_password_input_1, R.id.tv_password_input_2,
                R.id.tv_password_input_3, R.id.tv_password_input_4, R.id.tv_password_input_5,
                R.id.tv_password_input_6, R.id.tv_password_input_7, R.id.tv_password_input_8,
                R.id.tv_password_input_9};
        for (char digit : digits.toCharArray()) {
            activity.findViewById(keys[digit - '0']).performClick();
        }
        // Idles after all the digits, so any check the screen posts after the last key has run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRightPasscodeUnlocks() {
        Activity activity = start();
        enter(activity, "1234");
        // "1234" matches the digest built in setUp, so the screen sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasscodeIsShownAndTheFifthGivesUp() {
        Activity activity = start();
        // Four wrong codes leave the screen open and show the wrong-passcode text.
        for (int i = 0; i < 4; i++) {
            enter(activity, "4321");
        }
        TextView info = activity.findViewById(R.id.tv_set_password_info);
        assertEquals(activity.getString(R.string.auth_passcodeLock_didNotEnterCorrectPasscode_title), info.getText().toString());
        assertFalse(activity.isFinishing());

        // The fifth wrong code shows the retry-later toast and closes the screen.
        enter(activity, "4321");
        assertEquals(activity.getString(R.string.password_retry_later), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
