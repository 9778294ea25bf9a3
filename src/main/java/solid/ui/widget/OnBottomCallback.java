/*
 * Single hook called once a RecyclerView has been scrolled to its end.
 */
package solid.ui.widget;

/**
 * recyclerview滚动到底部的回调
 */
public interface OnBottomCallback {
    void onBottom();
}
