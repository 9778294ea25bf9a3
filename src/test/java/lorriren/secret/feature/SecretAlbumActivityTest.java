package lorriren.secret.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lorriren.ui.feature.secret.SecretManager;
import tc.lorriren.R;

/** The secret album reports, on resume, a fingerprint unlock asked for before, and only once. */
@RunWith(RobolectricTestRunner.class)
public class SecretAlbumActivityTest {

    @After
    public void clearPending() {
        SecretManager.getInstance().clearFingerprintPending();
    }

    @Test
    public void aPendingFingerprintSetupIsReportedOnResumeAndThenCleared() {
        SecretManager.getInstance().requestFingerprintSetup(Robolectric.buildActivity(Activity.class).setup().get());
        ActivityController<SecretAlbumActivity> controller = Robolectric.buildActivity(SecretAlbumActivity.class).setup();
        SecretAlbumActivity activity = controller.get();

        assertEquals(activity.getString(R.string.auth_toast_didNotSetupTouchId), ShadowToast.getTextOfLatestToast());
        assertFalse(SecretManager.getInstance().isFingerprintPending());
        ShadowToast.reset();
        controller.pause().resume();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
