/*
 * Checks how ShareAction.shareAssets hands local photos and videos to the system chooser, and
 * which selections it refuses with a toast. local writes a three-byte file in the activity's files
 * directory and wraps it as a local asset entry. sharedIntent waits for the started chooser,
 * checks that the progress dialog is closed, and returns the inner send intent. Teardown empties
 * FileProvider's static root cache by reflection.
 */
package app.album.action;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;

@RunWith(RobolectricTestRunner.class)
public class ShareActionTest {
    /**
     * Each test builds its own activity, and the files written by local live in that activity's
     * files directory.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // FileProvider keeps each authority's roots for the process; this test's files dir is its own, so the
    // roots it cached must not reach the next test's share.
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The cache field is private and static, so it is made accessible and then read with
        // get(null).
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private AssetEntry local(String name, int type) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The asset's size of 3 matches the three bytes written.
        return new AssetEntryWithLocal(new Asset(name, 0, type, 3L, 0L, 0, 0, (byte) 0, 0, 0, 0), file.getPath(), 1L);
    }

    private Intent sharedIntent() throws Exception {
        // The chooser is not started at once, so the test waits for it instead of reading it
        // straight away.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog is closed first
        // The chooser wraps the actual share intent under EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void localPhotosGoToTheChooserAsOneMultipleSend() throws Exception {
        ShareAction.shareAssets(activity, Arrays.asList(local("a.jpg", Asset.TYPE_IMAGE), local("b.jpg", Asset.TYPE_IMAGE)));

        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void aLocalVideoGoesToTheChooserAlone() throws Exception {
        ShareAction.shareAssets(activity, Collections.singletonList(local("c.mp4", Asset.TYPE_VIDEO)));

        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tooManyMixedOrSeveralVideosAreRefusedWithAToast() throws Exception {
        // The same entry ten times still counts as ten, which is over the nine-photo limit, so a
        // toast is shown.
        List<AssetEntry> ten = new ArrayList<>(Collections.nCopies(10, local("d.jpg", Asset.TYPE_IMAGE)));
        ShareAction.shareAssets(activity, ten);
        assertEquals("最多分享9张照片哦~", ShadowToast.getTextOfLatestToast());

        // An image together with a video clip is refused as a mix, so TYPE_VIDEO_CLIP counts as
        // video here.
        ShareAction.shareAssets(activity, Arrays.asList(local("e.jpg", Asset.TYPE_IMAGE), local("f.mp4", Asset.TYPE_VIDEO_CLIP)));
        assertEquals(activity.getString(tc.lorriren.R.string.sharing_video_and_photo_at_same_time_not_support), ShadowToast.getTextOfLatestToast());

        // Two videos are refused, since only a single video can be shared.
        ShareAction.shareAssets(activity, Arrays.asList(local("g.mp4", Asset.TYPE_VIDEO), local("h.mp4", Asset.TYPE_VIDEO)));
        assertEquals(activity.getString(tc.lorriren.R.string.sharing_only_support_single_video), ShadowToast.getTextOfLatestToast());

        Dialog none = ShadowDialog.getLatestDialog();
        // None of the three refusals opened the progress dialog.
        assertNull(none);
    }
}
