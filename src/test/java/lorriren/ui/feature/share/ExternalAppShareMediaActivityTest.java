/*
 * Robolectric tests for the screen that receives a photo shared from another app as ACTION_SEND
 * with an EXTRA_STREAM URI. When signed in, the screen opens a share sheet listing the apps that
 * accept the media. Picking one forwards the photo to that app, and closing the sheet ends the
 * screen without sharing. When signed out, the screen opens the main screen and shows no sheet.
 * Each test writes a small temp file to stand for the photo and builds the activity through
 * receive().
 */
package lorriren.ui.feature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;

@RunWith(RobolectricTestRunner.class)
public class ExternalAppShareMediaActivityTest {

    /**
     * Builds the share intent aimed at the activity, runs it to resumed, then idles the main
     * looper so the sheet posted during start is shown.
     */
    private static ExternalAppShareMediaActivity receive(Uri photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalAppShareMediaActivity.class)
                .setAction(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo);
        ExternalAppShareMediaActivity activity = Robolectric.buildActivity(ExternalAppShareMediaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The content is three arbitrary bytes; the tests only need a real file behind the URI.
     */
    private static Uri photo() throws Exception {
        File file = File.createTempFile("trip", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return Uri.fromFile(file);
    }

    /** A photo another app sends goes on to the app picked in the share sheet, and the screen closes. */
    @Test
    public void theSharedPhotoGoesToThePickedApp() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token", new Profile(5));
        // The target exists only in the shadow package manager, so the sheet has exactly one app
        // to list.
        ComponentName target = new ComponentName("com.example.photopal", "com.example.photopal.ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, filter);
        Uri photo = photo();

        ExternalAppShareMediaActivity activity = receive(photo);
        // The sheet is found as the latest dialog Robolectric saw, not through the activity.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // RecyclerView creates no child views until it is measured and laid out, so without these
        // calls getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 400);
        list.getChildAt(0).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(target, sent.getComponent());
        // The single received URI is passed on as a one-element list.
        assertEquals(Collections.singletonList(photo), sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertTrue(activity.isFinishing());
    }

    /** Closing the sheet with no app picked ends the screen and shares nothing. */
    @Test
    public void closingTheSheetEndsTheScreen() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token", new Profile(5));
        ExternalAppShareMediaActivity activity = receive(photo());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Dismissing fires the sheet's dismiss handling; the idle lets any work it posts run
        // before the asserts.
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /** Signed out, the share is not read: the main screen opens instead. */
    @Test
    public void aSignedOutUserIsSentToTheMainScreen() throws Exception {
        // No login happened in this test, so the screen treats the user as signed out.
        ExternalAppShareMediaActivity activity = receive(photo());
        assertEquals("lorriren.activity.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Shows that the share sheet was never opened on this path.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
