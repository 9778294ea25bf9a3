/*
 * Checks how the QR code helper routes a scanned JSON payload by its codeType. A code of type 1 is
 * handed to the caller's callback as parsed QrCodeData. A code of type 0 goes through the account
 * manager instead, and the test waits for the resulting toast on the main looper.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import account.passport.impl.AccountServiceImpl;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.QrCodeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrCodeHelperTest {

    /** An invite code goes to the caller's handler; a sign-in code goes to the account service, whose refusal is toasted. */
    @Test
    public void inviteCodesGoToTheHandlerAndSignInCodesToTheAccountService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the Kotlin callback lambda hand its argument back to the test.
        QrCodeData[] handed = new QrCodeData[1];
        QrCodeHelper.INSTANCE.scanQrCode(app, "{\"codeType\":1,\"content\":\"invite-7\"}", data -> {
            handed[0] = data;
            return kotlin.Unit.INSTANCE;
        });
        assertEquals("invite-7", handed[0].getContent());

        handed[0] = null;
        // The account manager reached through the space component is given the real account
        // service as its delegate, so the sign-in code is processed by it.
        ServiceLocator.getComponent(SpaceContext.current()).scanQrCodeRepository().getAccountMgr()
                .setDelegate(AccountServiceImpl.INSTANCE);
        QrCodeHelper.INSTANCE.scanQrCode(app, "{\"codeType\":0,\"content\":\"login-key\"}", data -> {
            handed[0] = data;
            return kotlin.Unit.INSTANCE;
        });
        // The refusal arrives asynchronously. The loop polls up to 50 times, sleeping 20 ms and
        // draining the main looper each time, which gives roughly a second for a toast to appear.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The sign-in code never reaches the callback, and exactly one toast is shown.
        assertNull(handed[0]);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
