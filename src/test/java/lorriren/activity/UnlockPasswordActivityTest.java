/*
 * Signs in a profile whose stored secret digest matches passcode 2580, opens the unlock screen for
 * secret media and taps the four digit keys. It expects SecretMediaActivity to start and the
 * unlock screen to finish. IO work is moved onto the calling thread through RxJavaHooks, and the
 * @After hook resets the hooks so later tests get the normal schedulers.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import solid.util.DigestUtils;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class UnlockPasswordActivityTest {

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void theRightPasscodeOpensTheSecretMedia() {
        // With the immediate scheduler the passcode check runs synchronously, so a single
        // main-looper idle after the key presses is enough.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        App app = App.getInstance();
        Profile profile = new Profile(5);
        // The digest is the MD5 of the MD5 of the user id "5" joined with the MD5 of "2580"; the
        // screen is expected to derive the same value from the keys pressed.
        profile.secretDigitEnc = DigestUtils.getStringMd5(DigestUtils.getStringMd5("5") + DigestUtils.getStringMd5("2580"));
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", profile);

        NavUtils.gotoUnlockSecretPassword(app, UnlockPasswordActivity.TYPE_SECRET_MEDIA);
        Activity activity = Robolectric.buildActivity(UnlockPasswordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        for (int key : new int[]{R.id.tv_password_2, R.id.tv_password_5, R.id.tv_password_8, R.id.tv_password_0}) {
            activity.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SecretMediaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
