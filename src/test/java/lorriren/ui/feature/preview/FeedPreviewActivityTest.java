/*
 * Tests of the feed preview, started with a "medias" list of key strings, a parallel
 * "originMedias" list in which an empty string means no original, and an optional "position". Each
 * test signs in and seeds the library with two device photos, one of which is linked to cloud
 * photo 7 as uploaded. It then polls until the pager has an adapter. The tests check three things.
 * Keys missing from the library are dropped. Holding the original button swaps the shown page to
 * its original and back, and the button shows only on pages that have one. An animated drawable on
 * the photo stops on pause and restarts on resume.
 */
package lorriren.ui.feature.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class FeedPreviewActivityTest {

    /** Signs in and puts a device photo (local-2) and an uploaded one (media-7) in the library. */
    private static void signInWithPhotos() {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-3", new Profile(3));
        LibraryModel library = LibraryModel.getInstance();
        // The two device photos differ in id, path and md5. The md5 "md5-a" matches the cloud
        // photo below, and id 2 is the "local-2" the tests name.
        LocalMedia uploaded = new LocalMedia(1, "/sdcard/DCIM/a.jpg", 1000, 1000, "jpg", 100, 1000, 0, 0, 0);
        uploaded.md5 = "md5-a";
        LocalMedia deviceOnly = new LocalMedia(2, "/sdcard/DCIM/b.jpg", 1000, 1000, "jpg", 100, 1000, 0, 0, 0);
        deviceOnly.md5 = "md5-b";
        // Both are inserted first, so the upload success has a device row to link to cloud photo
        // 7.
        library.insertLocalMediaList(Arrays.asList(uploaded, deviceOnly));
        library.uploadLocalMediaSuccess(uploaded, new CloudMedia(7, 1000, "md5-a", Media.FORMAT_JPG,
                100, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0));
    }

    private static MotionEvent touch(int action) {
        // Both times are now, the point is (1, 1) and the meta state is 0. The tests use it for a
        // press and a release.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
    }

    @Test
    public void holdingTheOriginalButtonShowsThePhotosOriginal() throws InterruptedException {
        signInWithPhotos();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedPreviewActivity.class)
                .putStringArrayListExtra("medias", new ArrayList<>(Arrays.asList("local-2", "media-8", "media-7")))
                .putStringArrayListExtra("originMedias", new ArrayList<>(Arrays.asList("", "", "local-2")))
                .putExtra("position", 1);
        FeedPreviewActivity activity = Robolectric.buildActivity(FeedPreviewActivity.class, intent).setup().get();
        PhotoViewPager pager = activity.findViewById(R.id.viewpager);
        // Polls up to 200 rounds of a 30 ms real sleep plus 50 ms of main-looper time, until the
        // activity has set the pager's adapter.
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // media-8 is not in the library: two photos, the second (media-7) shown, with its original.
        PhotoPagerAdapter adapter = (PhotoPagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(1, pager.getCurrentItem());
        View original = activity.findViewById(R.id.btn_contract);
        assertEquals(View.VISIBLE, original.getVisibility());

        // While the button is held, page 1 holds the original, local-2.
        original.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(MediaKey.ofLocalMedia(2), adapter.getMediaList().get(1).getKey());
        original.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // Releasing the button puts media-7 back on the page.
        assertEquals(MediaKey.ofCloudMedia(7), adapter.getMediaList().get(1).getKey());

        pager.setCurrentItem(0);
        // local-2 has no original, so moving to its page hides the button as INVISIBLE.
        assertEquals(View.INVISIBLE, original.getVisibility());
    }

    @Test
    public void theStartPageWithAnOriginalShowsTheOriginalButton() throws InterruptedException {
        signInWithPhotos();
        // Starts on page 0, which has an original. This checks the button's state on the first
        // page, with no page change before it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedPreviewActivity.class)
                .putStringArrayListExtra("medias", new ArrayList<>(Arrays.asList("media-7", "local-2")))
                .putStringArrayListExtra("originMedias", new ArrayList<>(Arrays.asList("local-2", "")))
                .putExtra("position", 0);
        FeedPreviewActivity activity = Robolectric.buildActivity(FeedPreviewActivity.class, intent).setup().get();
        PhotoViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_contract).getVisibility());
    }

    /** An animated picture, as a GIF's drawable is. */
    private static class AnimatedDrawable extends ColorDrawable implements Animatable {
        boolean running;

        @Override
        public void start() {
            running = true;
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }
    }

    @Test
    public void anAnimatedPhotoPlaysOnlyWhileThePreviewIsInFront() throws InterruptedException {
        signInWithPhotos();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedPreviewActivity.class)
                .putStringArrayListExtra("medias", new ArrayList<>(Arrays.asList("media-7")))
                .putStringArrayListExtra("originMedias", new ArrayList<>(Arrays.asList("")));
        ActivityController<FeedPreviewActivity> controller = Robolectric.buildActivity(FeedPreviewActivity.class, intent).setup();
        PhotoViewPager pager = controller.get().findViewById(R.id.viewpager);
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        AnimatedDrawable gif = new AnimatedDrawable();
        ((ImageView) controller.get().findViewById(R.id.photo)).setImageDrawable(gif);
        gif.start();

        controller.pause();
        // Pausing the activity must have stopped the animation.
        assertFalse(gif.isRunning());
        controller.resume();
        assertTrue(gif.isRunning());
        // The pager still takes touches after resume.
        assertTrue(pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN)));
    }
}
