/*
 * Drives SwipeBackLinearLayout with hand-built touch sequences fed straight to onTouchEvent and
 * checks whether the hosting activity finishes. A fast leftward swipe must press back and then
 * pass the activity to the after-back action. A rightward swipe, or a slow and short move, must
 * leave the activity running.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackLinearLayoutTest {

    /**
     * Splits the swipe into a down, two moves at one and two thirds of the way, and an up, 10 ms
     * apart. For 400 to 100 that gives x = 400, 300, 200, 100, which is 300 px in 30 ms.
     */
    private static void swipe(SwipeBackLinearLayout layout, float fromX, float toX) {
        float[] xs = {fromX, fromX + (toX - fromX) / 3, fromX + 2 * (toX - fromX) / 3, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, i * 10L, actions[i], xs[i], 100, 0);
            layout.onTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void aLeftwardFlingPressesBackAfterTheAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeBackLinearLayout layout = new SwipeBackLinearLayout(activity);
        activity.setContentView(layout);
        List<Object> actions = new ArrayList<>();
        layout.setAfterBackPressedAction(actions::add);

        swipe(layout, 400, 100);

        // The after-back action receives the activity itself, exactly once.
        assertEquals(List.of(activity), actions);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRightwardFlingOrASlowMoveKeepsTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeBackLinearLayout layout = new SwipeBackLinearLayout(activity);
        activity.setContentView(layout);

        swipe(layout, 100, 400);
        // A 5 px move over 5 s is neither far nor fast enough to act as a fling.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0);
        MotionEvent up = MotionEvent.obtain(0, 5000, MotionEvent.ACTION_UP, 195, 100, 0);
        layout.onTouchEvent(down);
        layout.onTouchEvent(up);

        assertFalse(activity.isFinishing());
    }
}
