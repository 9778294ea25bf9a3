/*
 * Single hook called once a RecyclerView has come to rest at its top.
 */
package solid.ui.widget;

/**
 * recyclerview滚动到顶部的回调
 */
public interface OnTopCallback {
    void onTop();
}
