/*
 * Tests ThumbnailAnimator, which moves a rectangle from a start bound to an end bound over
 * DURATION milliseconds. It hands each drawn frame's bounds to a callback and calls its end
 * listener once. ShadowSystemClock sets the elapsed time each draw sees.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailAnimatorTest {

    @Test
    public void movesTheBoundsFromTheThumbnailToTheScreenThenEndsOnce() {
        // This rectangle is the screen area that an empty end rectangle stands for.
        ThumbnailAnimator animator = new ThumbnailAnimator(new Rect(0, 0, 1000, 2000));
        List<Rect> frames = new ArrayList<>();
        int[] ends = {0};
        animator.setRects(new Rect(100, 100, 200, 200), new Rect());
        animator.setFrameCallback((canvas, bounds, progress) -> frames.add(new Rect(bounds)));
        animator.setEndListener(() -> ends[0]++);
        animator.start();
        Canvas canvas = new Canvas();

        animator.draw(canvas);
        // At zero elapsed time, the first frame equals the start rectangle.
        assertEquals(new Rect(100, 100, 200, 200), frames.get(0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(ThumbnailAnimator.DURATION));
        // After exactly DURATION has passed, this draw reaches the end bound and stops the
        // animator.
        animator.draw(canvas);
        // The empty end rectangle stands for the whole screen.
        assertEquals(new Rect(0, 0, 1000, 2000), frames.get(1));
        assertFalse(animator.isRunning());
        // A draw after the end adds no frame and does not call the listener again, hence two
        // frames and one end.
        animator.draw(canvas);
        assertEquals(2, frames.size());
        assertEquals(1, ends[0]);
    }

    @Test
    public void aCancelDropsTheEndListener() {
        ThumbnailAnimator animator = new ThumbnailAnimator(new Rect(0, 0, 10, 10));
        int[] ends = {0};
        animator.setRects(new Rect(), new Rect());
        animator.setEndListener(() -> ends[0]++);
        animator.start();
        assertTrue(animator.isRunning());
        // After the cancel, the draw past DURATION neither runs the animation nor calls the end
        // listener, so the count stays 0.
        animator.cancel();
        ShadowSystemClock.advanceBy(Duration.ofMillis(ThumbnailAnimator.DURATION));
        animator.draw(new Canvas());
        assertFalse(animator.isRunning());
        assertEquals(0, ends[0]);
    }
}
