/*
 * Drives the account-and-security screen through the app's navigator with Robolectric. A plain
 * host activity asks the navigator to open the page, and the intent it started is used to build
 * the real activity. Each test first seeds shared singletons, such as the auth delegate, a stored
 * profile, an access token or a sign-in. It then reads the rows or follows a click into the next
 * screen. Results that arrive off the main thread are waited for by idling the main looper in
 * short polls.
 */
package cn.lorriren.lite.ui.profile;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import account.entity.UserProfileManager;
import account.passport.impl.AccountServiceImpl;
import account.passport.impl.PassportSignIn;
import app.home.ResourceIds;
import app.misc.Navigator;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.lite.ui.auth.BindMobileActivity;
import cn.lorriren.lite.ui.auth.ResetPswActivity;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {
    /**
     * Runs after every test so the next one starts with no profile, no auth or navigator delegate
     * and an empty database; without it a signed-in state would carry into later tests.
     */
    @After
    public void signOut() {
        UserProfileManager.logout();
        ServiceLocator.getAppComponent().getAuthService().setDelegate(null);
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    /** Account and security, opened through the navigator: a bound mobile is shown with the offer to change it. */
    @Test
    public void showsTheBoundMobile() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE); // as the start does
        Profile profile = new Profile(7);
        profile.mobile = "13800000000";
        UserProfileManager.updateProfile(profile);
        SettingsStore.getInstance().setAccessToken("token");
        // A bare host to start from; its next started intent is what the navigator produced, so
        // the page is built with the same extras a real tap would give it.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openAccountManage(mine);
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        TextView bind = activity.findViewById(ResourceIds.tv_bind_mobile);
        // Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
        // round so posted results land; it stops early once the text matches, and the assertion
        // below reports the text if it never does.
        for (int i = 0; i < 250 && !"更换手机号".contentEquals(bind.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("更换手机号", bind.getText().toString());
        assertEquals("账号与安全", activity.getTitle().toString());
    }

    /** The number row with none bound: the code sent to a new number binds it, and back on the account page the row shows it. */
    @Test
    public void aNumberBoundWhereNoneWasShowsOnceBack() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE); // as the start does
        // A real sign-in session is made here rather than only a stored token, and the profile
        // stored after it has no mobile, so the number row starts empty.
        PassportSignIn.signIn("13800000000");
        UserProfileManager.updateProfile(new Profile(7)); // as the account server gives it for an account with no number
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openAccountManage(mine);
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        activity.findViewById(ResourceIds.btn_change_mobile).performClick();
        // The change-mobile click started the bind page; next builds it from that intent.
        BindMobileActivity bind = next(activity);
        ((EditText) bind.findViewById(R.id.input_phone_num)).setText("13700000000");
        bind.findViewById(R.id.tv_send_sms).performClick();
        ((EditText) bind.findViewById(R.id.input_sms)).setText(sentCode("+8613700000000"));
        bind.findViewById(R.id.btn_confirm).performClick();
        // Waiting for the bind page to finish keeps the result from being read before the page has
        // set it.
        await(bind::isFinishing);
        // Robolectric does not hand results back on its own, so the finished page's result code
        // and data are passed to the account page as onActivityResult would get them; this is what
        // makes it show the new number.
        shadowOf(activity).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        TextView number = activity.findViewById(ResourceIds.tv_mobile);
        await(() -> "(+8613700000000)".contentEquals(number.getText())); // the country code with the number, as bound
        assertEquals("(+8613700000000)", number.getText().toString());
    }

    /**
     * Builds the activity that from started last and takes it through create, start and resume, so
     * its views can be used at once.
     */
    private static BindMobileActivity next(Activity from) {
        return Robolectric.buildActivity(BindMobileActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The code last sent to the number, read where the sign-in service's stand-in writes it. */
    private static String sentCode(String number) throws Exception {
        // For +8613700000000 the awaited log line is the prefix "verification code for
        // +8613700000000: " followed by the code, and only the text after the prefix is returned.
        String prefix = "verification code for " + number + ": ";
        await(() -> ShadowLog.getLogsForTag("PassportClient").stream().anyMatch(item -> item.msg.startsWith(prefix)));
        // The newest entry is taken, since an earlier send may also be logged; the assert then
        // checks that this last line is for the same number, not only that some earlier one was.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PassportClient");
        String message = sent.get(sent.size() - 1).msg;
        assertTrue(message, message.startsWith(prefix));
        return message.substring(prefix.length());
    }

    /** The reset-password row hands the bound mobile to the SMS page, which stays open to send its code. */
    @Test
    public void theResetPasswordRowOpensTheSmsPageForTheBoundMobile() throws Exception {
        ServiceLocator.getAppComponent().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE); // as the start does
        Profile profile = new Profile(7);
        profile.countryCode = "86";
        profile.mobile = "13800000000";
        UserProfileManager.updateProfile(profile);
        SettingsStore.getInstance().setAccessToken("token");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openAccountManage(mine);
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        activity.findViewById(ResourceIds.btn_reset_psw).performClick();
        // The intent the row started is read from the account page, and its extras must carry the
        // profile's country code and mobile exactly as stored.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("86", sms.getStringExtra("country_code"));
        assertEquals("13800000000", sms.getStringExtra("phone_number"));
        ResetPswActivity page = Robolectric.buildActivity(ResetPswActivity.class, sms).setup().get();
        // Still open after create, start and resume: the SMS page went on with the number it was
        // handed.
        assertFalse(page.isFinishing());
    }
}
