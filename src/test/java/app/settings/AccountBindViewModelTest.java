package app.settings;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import account.entity.UserProfileManager;
import account.passport.impl.AccountServiceImpl;
import app.prefs2.SettingsStore;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util.executor.ExecutorHolder;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;

/** The account screens' bindings: each platform shows its account, or that it is not bound. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindViewModelTest {
    @After
    public void signOut() {
        UserProfileManager.logout();
        ServiceLocator.clearDatabase();
        ExecutorHolder.getInstance().initExecutor(null);
    }

    @Test
    public void boundAccountsShowTheirNameAndTheRestShowUnbound() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        ServiceLocator.mySpace().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        Profile profile = new Profile(7);
        profile.mobile = "13800000000";
        profile.weixinAuth = true;
        UserProfileManager.updateProfile(profile);
        SettingsStore.getInstance().setAccessToken("token");
        ExecutorHolder.getInstance().initExecutor(Runnable::run);

        AccountBindViewModel viewModel = new AccountBindViewModel(SpaceContext.mySpace());
        ShadowLooper.idleMainLooper();

        assertEquals("13800000000", viewModel.getMobileStatus().getValue());
        assertEquals("", viewModel.getWeixinStatus().getValue());
        assertEquals("未绑定", viewModel.getQzoneStatus().getValue());
        assertEquals("13800000000", viewModel.getAccountId());
    }
}
