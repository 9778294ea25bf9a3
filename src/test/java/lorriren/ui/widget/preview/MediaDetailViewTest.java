/*
 * Checks MediaDetailView's touch routing and its load-failure handling, using media paths that do
 * not exist. The first test gives a video a 400x400 layout and one draw, then taps the centre and
 * a corner. The second waits for the load of a missing photo to fail, then checks that the
 * progress view has given way to the error view.
 */
package lorriren.ui.widget.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.model.data.LocalMedia;
import lorriren.model.media.MediaLoader;

/** A preview page's photo: on a video a tap on the play icon plays it, and any other tap goes to the page. */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailViewTest {

    /**
     * Sends a down and an up 50 ms apart, then idles the main looper for 500 ms. That lets any
     * callback posted with a delay after the up event run before the next tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aTapOnTheVideosPlayIconPlaysItAndOtherTapsGoToThePage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MediaDetailView view = new MediaDetailView(activity);
        List<String> taps = new ArrayList<>();
        view.setOnTapPlayListener(() -> taps.add("play"));
        view.setOnViewTapListener((v, x, y) -> taps.add("page"));
        LocalMedia video = new LocalMedia(5, "/no/such/video.mp4", 0, 0, "video", 0, 0, 0, 0, 0);
        view.setMedia(new MediaLoader(activity), activity, Glide.with(activity), video, null, null, true);
        // The view is laid out and drawn at 400x400 before tapping. Point (200,200) is its centre
        // and (10,10) a corner.
        view.layout(0, 0, 400, 400);
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

        tap(view, 200, 200);
        tap(view, 10, 10);

        assertEquals(List.of("play", "page"), taps);
    }

    @Test
    public void aPhotoThatFailsToLoadShowsTheErrorView() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MediaDetailView view = new MediaDetailView(activity);
        View progress = new View(activity);
        View error = new View(activity);
        LocalMedia photo = new LocalMedia(6, "/no/such/photo.jpg", 0, 0, "jpg", 0, 0, 0, 0, 0);
        view.setMedia(new MediaLoader(activity), activity, Glide.with(activity), photo, progress, error, false);
        // Polls up to 100 times, 20 ms apart (about 2 s), running main-looper tasks each time,
        // until the progress view is no longer visible.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
