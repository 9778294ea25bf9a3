package lorriren.ui.widget;

import android.view.View;

/** A tap on the dimmed root of {@link TagBarExpandLayout} collapses it. */
final class RootClickListener implements View.OnClickListener {
    private final TagBarExpandLayout layout;

    RootClickListener(TagBarExpandLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.onRootClick(v);
    }
}
