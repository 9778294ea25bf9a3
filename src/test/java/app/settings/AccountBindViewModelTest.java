/*
 * Checks AccountBindViewModel's LiveData values against a stored profile and a local mock API
 * server. The executor holder runs tasks inline and the main looper is idled, so values are set by
 * the time they are read. A bound platform shows its account text and an unbound one shows the
 * unbound label. The real-name status follows the server's reply, including a 500. The profile,
 * the database graph and the executor are reset after each test because all three are held
 * statically.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import account.entity.UserProfileManager;
import account.passport.impl.AccountServiceImpl;
import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util.executor.ExecutorHolder;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.MockResponse;
import support.app.global.AppContextHolder;

/** The account screens' bindings: each platform shows its account, or that it is not bound. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindViewModelTest {
    /**
     * A mock server for each test; replies are queued in order and each request takes the next
     * one.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void signOut() {
        UserProfileManager.logout();
        ServiceLocator.clearDatabase();
        ExecutorHolder.getInstance().initExecutor(null);
    }

    @Test
    public void boundAccountsShowTheirNameAndTheRestShowUnbound() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // The space's auth service is given AccountServiceImpl as its delegate before the view
        // model is made.
        ServiceLocator.mySpace().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        Profile profile = new Profile(7);
        profile.mobile = "13800000000";
        profile.weixinAuth = true;
        UserProfileManager.updateProfile(profile);
        SettingsStore.getInstance().setAccessToken("token");
        // Submitted tasks run at once on the caller's thread, so the view model's loads finish
        // before the looper idle below.
        ExecutorHolder.getInstance().initExecutor(Runnable::run);

        AccountBindViewModel viewModel = new AccountBindViewModel(SpaceContext.mySpace());
        ShadowLooper.idleMainLooper();

        assertEquals("13800000000", viewModel.getMobileStatus().getValue());
        // The weixin flag is set but no name is given, so the expected status is empty; qzone,
        // never set, shows the unbound label.
        assertEquals("", viewModel.getWeixinStatus().getValue());
        assertEquals("未绑定", viewModel.getQzoneStatus().getValue());
        // The account id expected here is the mobile number.
        assertEquals("13800000000", viewModel.getAccountId());
    }

    @Test
    public void theRealNameStateIsDoneOnlyWhenTheServerSaysVerified() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        ServiceLocator.mySpace().getAuthService().setDelegate(AccountServiceImpl.INSTANCE);
        ExecutorHolder.getInstance().initExecutor(Runnable::run);
        AccountBindViewModel viewModel = new AccountBindViewModel(SpaceContext.mySpace());

        // A reply with code 0 and auth_status 1 must give the done text; the masked name is not
        // checked.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"auth_status\":1,\"identity_name_mask\":\"*雷\"}}"));
        viewModel.updateVerifyStatus();
        ShadowLooper.idleMainLooper();
        assertEquals("已完成", viewModel.getAccountStatus().getValue());

        // A failed call must set the status to the prompt to verify, not keep the earlier done
        // value.
        api.server.enqueue(new MockResponse().setResponseCode(500));
        viewModel.updateVerifyStatus();
        ShadowLooper.idleMainLooper();
        assertEquals("去认证", viewModel.getAccountStatus().getValue());
    }
}
