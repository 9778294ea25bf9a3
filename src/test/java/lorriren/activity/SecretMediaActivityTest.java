/*
 * Signs in, opens the secret media screen twice, and expects a dialog only on the first opening.
 * The second opening must show none, so the first prompt has to be remembered beyond that
 * activity.
 */
package lorriren.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lorriren.AccountManager;
import lorriren.model.data.Profile;

/** The secret album asks a user without a password to set one, once only. */
@RunWith(RobolectricTestRunner.class)
public class SecretMediaActivityTest {

    @Test
    public void asksForAPasswordOnTheFirstVisitOnly() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));

        Robolectric.setupActivity(SecretMediaActivity.class);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.dismiss();

        // Clears the recorded latest dialog so the null check only sees dialogs from the second
        // opening.
        ShadowDialog.reset();
        Robolectric.setupActivity(SecretMediaActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
