package lorriren.ui.widget;

import android.view.View;

import lorriren.common.util.ViewUtils;

/** Starts the expand animation of {@link TagBarExpandLayout} once its tag list is laid out. */
final class LayoutChangeListener implements ViewUtils.PositionCallback {
    private final TagBarExpandLayout layout;

    LayoutChangeListener(TagBarExpandLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPosition(View view, int top, int left) {
        layout.onLayoutChanged(view, left, top);
    }
}
