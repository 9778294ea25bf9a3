package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lorriren.AccountManager;
import lorriren.model.data.Profile;
import lorriren.ui.dialog.ShareToStreamDialog;

@RunWith(RobolectricTestRunner.class)
public class Share2StreamActivityTest {

    private static Intent shared() {
        return new Intent(RuntimeEnvironment.getApplication(), Share2StreamActivity.class)
                .setAction(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/a.jpg"));
    }

    @Test
    public void aSignedInUserPicksTheStreamInTheShareDialog() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        Share2StreamActivity activity = Robolectric.buildActivity(Share2StreamActivity.class, shared()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareToStreamDialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAProfileTheSplashOpensInstead() {
        Share2StreamActivity activity = Robolectric.buildActivity(Share2StreamActivity.class, shared()).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
