package cn.lorriren.lite.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.entity.UserProfileManager;
import account.passport.impl.AccountServiceImpl;
import app.home.ResourceIds;
import app.misc.Navigator;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.lite.ui.auth.ResetPswActivity;
import cn.lorriren.user.domain.entity.Profile;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {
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
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openAccountManage(mine);
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        TextView bind = activity.findViewById(ResourceIds.tv_bind_mobile);
        for (int i = 0; i < 250 && !"更换手机号".contentEquals(bind.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("更换手机号", bind.getText().toString());
        assertEquals("账号与安全", activity.getTitle().toString());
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
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("86", sms.getStringExtra("country_code"));
        assertEquals("13800000000", sms.getStringExtra("phone_number"));
        ResetPswActivity page = Robolectric.buildActivity(ResetPswActivity.class, sms).setup().get();
        assertFalse(page.isFinishing());
    }
}
