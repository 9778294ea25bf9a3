/*
 * Checks the tool overlay's auto-hide timer on Robolectric's paused main looper. Attaching the
 * overlay to an activity starts a delay, after which one event reaches the overlay's event
 * observable; a touch or stopAutoHide keeps that event from arriving. The shared events list
 * collects everything the overlay emits, so each test reads its size as the number of hide
 * requests.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The preview's tool overlay asks its screen to hide the bars 3 s after it shows, unless touched. */
@RunWith(RobolectricTestRunner.class)
public class PhotoToolOverlayTest {

    /**
     * Filled by the subscription made in attach. JUnit builds a new test object for each method,
     * so every test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Subscribes before the overlay is attached, so any event emitted from the attach onward is
     * recorded.
     */
    private PhotoToolOverlay attach() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PhotoToolOverlay overlay = new PhotoToolOverlay(activity);
        overlay.getEventObservable().subscribe(events::add);
        activity.setContentView(overlay);
        return overlay;
    }

    @Test
    public void threeSecondsAfterAttachingTheScreenIsToldToHideTheBars() {
        attach();

        // The 2900 ms and 200 ms waits bracket the 3 s delay: nothing arrives at 2.9 s, and
        // exactly one event has arrived by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, events.size());
    }

    @Test
    public void aTouchOrStoppingAutoHideKeepsTheBars() {
        PhotoToolOverlay overlay = attach();
        long now = SystemClock.uptimeMillis();
        // Only onInterceptTouchEvent is called, with a down event at (1,1), and that alone must
        // cancel the pending hide. The 4 s wait is well past the 3 s delay.
        overlay.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, events.size());

        // Scheduling and stopping at once shows that stopAutoHide cancels a pending hide, not only
        // a touch.
        overlay.scheduleAutoHide();
        overlay.stopAutoHide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, events.size());
    }
}
