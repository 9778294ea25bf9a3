package app.account.usecase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.entity.DelegatingAuthService;
import account.passport.impl.AccountServiceImpl;
import io.reactivex.Observable;

/** The sign-out that the settings, the number binding and the account's cancellation wait for. */
@RunWith(RobolectricTestRunner.class)
public class AccountHolderTest {
    @Test
    public void aSignOutAnsweredBeforeTheChainSubscribesStillReachesIt() {
        DelegatingAuthService service = new DelegatingAuthService();
        service.setDelegate(AccountServiceImpl.INSTANCE);
        Observable<Boolean> logout = new AccountHolder(service).logout();
        shadowOf(Looper.getMainLooper()).idle(); // the service has answered: the cancellation's chain subscribes later, on the executor

        logout.test().assertValue(true).assertComplete();
    }
}
