package cn.lorriren.lite.ui.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.prefs2.SettingsStore;
import app.util2.CommonUtils;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

/** The secure space's unlock screen: a wrong password is refused, the right one unlocks. */
@RunWith(RobolectricTestRunner.class)
public class UnlockActivityTest {
    @Test
    public void refusesAWrongPasswordAndUnlocksWithTheRightOne() throws Exception {
        Profile profile = new Profile(7L);
        // As the server keeps it: md5(md5(user id) + md5(password)).
        profile.secretDigitEnc = CommonUtils.md5(CommonUtils.md5("7") + CommonUtils.md5("1234"));
        UserProfileManager.updateProfile(profile);
        SettingsStore.getInstance().setNSecretPasswordError(0);
        boolean[] unlocked = {false};
        // As the navigator opens it: the page signals the unlock back through a Messenger.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockActivity.class)
                .putExtra("secret_password_callback", new Messenger(new Handler(Looper.getMainLooper(), message -> {
                    unlocked[0] = true;
                    return true;
                })));
        UnlockActivity activity = Robolectric.buildActivity(UnlockActivity.class, intent).setup().get();

        // The password grid hands over the digits once all are in.
        activity.onInputFinish("4321");
        TextView hint = activity.findViewById(R.id.tv_secret_psw_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(activity.getString(R.string.general_wrong_password), hint.getText().toString());
        assertEquals(1, SettingsStore.getInstance().getSecretPasswordError());
        assertFalse(activity.isFinishing());

        activity.onInputFinish("1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(unlocked[0]);
        assertEquals(0, SettingsStore.getInstance().getSecretPasswordError());
    }
}
