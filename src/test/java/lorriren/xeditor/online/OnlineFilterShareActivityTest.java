/*
 * Writes a three-byte filtered.jpg to external storage and passes it as local media to
 * OnlineFilterShareActivity's static start. The activity is then built from the intent that the
 * caller recorded. Clicking the first share icon must send the file with ACTION_SEND to the shown
 * package as a content URI. The home button must finish with RESULT_OK and start the main screen.
 */
package lorriren.xeditor.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.model.data.LocalMedia;
import lorriren.xeditor.R;

/** The share step after an online filter's save: the picked platform gets the saved photo, home goes to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OnlineFilterShareActivityTest {

    @Test
    public void thePickedPlatformGetsTheSavedPhotoAndHomeGoesToTheMainScreen() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "filtered.jpg");
        // Creates the external storage directory in case it does not exist in the test
        // environment.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia(7, photo.getPath(), 0, 0, "jpg", 3, 0, 0, 0, 0);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineFilterShareActivity.start(caller, media, new ColorDrawable(0xff336699), "shinkai", null, 1001);
        OnlineFilterShareActivity activity = Robolectric.buildActivity(OnlineFilterShareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Runs work posted during setup, so the share list is populated before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // WeChat is the first icon.
        RecyclerView icons = activity.findViewById(R.id.share_list);
        icons.getChildAt(0).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The photo goes out as a content URI rather than a file path, and the URI's path still
        // ends with the file name.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("filtered.jpg"));

        // Home finishes this screen with RESULT_OK and starts the main activity, which is named by
        // its class name string.
        activity.findViewById(R.id.btn_home).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("lorriren.ui.feature.main.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
