package solid.ui.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerView 滚动速度的监控类型
 */
public interface OnSpeedChangeCallback {
    /**
     * speedState values. Listeners hold -1 until a state is reported.
     */
    int STATE_FAST = 0;
    int STATE_SLOW = 1;

    /**
     * 慢，快
     * @param speedState STATE_FAST 或 STATE_SLOW，为STATE_SLOW时表明当前滚动的速度很慢。
     */
    void onSpeedStateChanged(RecyclerView recyclerView, int speedState);
}
