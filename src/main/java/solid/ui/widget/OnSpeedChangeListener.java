/*
 * Classifies scrolling as fast or slow and reports each sample through onSpeedStateChanged, which
 * here only records the state. onScrolled measures how much dy changed since the last stored
 * sample and over how many milliseconds. It filters out noise and passes the sample to
 * calculateState, which also stores it as the new baseline. onScrollStateChanged clears that
 * baseline on idle and reports slow on idle or when a drag interrupts a fling.
 */
package solid.ui.widget;

import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;

public class OnSpeedChangeListener extends RecyclerView.OnScrollListener implements OnSpeedChangeCallback {
    private static final String TAG = "OnSpeedChangeListener";
    public static final boolean DEBUG = false;
    public static final int THRESHOLD_SPEED = 50;
    public static final int THRESHOLD_COUNT = 500 * 1000;

    private int speedThreshold;
    private long lastTime = 0;
    private int lastDy = 0;
    private int lastSpeed = 0;
    private int lastSpeedState = -1;
    private int lastScrollState = -1;

    private OnSpeedChangeListener() {
    }

    /**
     * @param speedThreshold 速度的界限值（每秒内滑动的物理像素, dy的单位：像素）
     */
    public OnSpeedChangeListener(int speedThreshold) {
        this.speedThreshold = speedThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        long curTime = SystemClock.uptimeMillis();
        long duration = curTime - lastTime;
        // The distance is the change of dy between samples, not dy itself.
        int distance = Math.abs(dy - lastDy);

        if (0 == duration) {
            return;
        }
        // 手指拖动中且变化很小，并且还没有报告过慢速状态时，按当前速度报告一次。
        if (distance < 10 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                && lastSpeedState != STATE_SLOW) {
            // Reported only once per slow phase, because lastSpeedState blocks repeats until
            // another state is recorded.
            onSpeedStateChanged(recyclerView, calculateState(dy, curTime, duration, distance));
            return;
        } else if (distance < 5 || duration < 100) {
            // 滚动距离低于5个像素或时间低于100毫秒时，认为是噪声。
            return;
        }
        // After a reset the baseline time is 0, so this first accepted sample only seeds lastDy
        // and lastTime.
        if (0 == lastTime) {
            lastDy = dy;
            lastTime = curTime;
            onSpeedStateChanged(recyclerView, STATE_FAST);
            return;
        }

        int speed = calculateState(dy, curTime, duration, distance);

        onSpeedStateChanged(recyclerView, speed);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 上一次的speed值就不太准了，这是为了当再次滚动的时候，速度值能够更快反馈回去。
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            lastTime = 0;
            lastDy = 0;
            lastSpeed = 0;
            onSpeedStateChanged(recyclerView, STATE_SLOW);
        }

        // 惯性滚动中又被手指拖动时，主动报告慢速状态。
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState
                && RecyclerView.SCROLL_STATE_SETTLING == lastScrollState) {
            onSpeedStateChanged(recyclerView, STATE_SLOW);
        }
        lastScrollState = newState;
    }

    @Override
    public void onSpeedStateChanged(RecyclerView recyclerView, int speedState) {
        // Overriding methods must call super, or the once-only check in onScrolled stops working.
        lastSpeedState = speedState;
    }

    // 滚动的计算
    // 根据本次与上次的速度得出速度状态，并记录本次的数据。
    private int calculateState(int dy, long curTime, long duration, int distance) {
        int curSpeed = (int) (distance * 1000 / duration);
        int state;
        // 速度计算
        if (curSpeed < speedThreshold && (lastSpeed + curSpeed) / 2 < speedThreshold) {
            state = STATE_SLOW;
        } else {
            state = STATE_FAST;
        }
        lastTime = curTime;
        lastDy = dy;
        lastSpeed = curSpeed;
        return state;
    }
}
