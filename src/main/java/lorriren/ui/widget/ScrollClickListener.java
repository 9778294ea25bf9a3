package lorriren.ui.widget;

import android.view.View;

/** A tap on the scroll content of {@link TagBarExpandLayout}, outside its tags, collapses it. */
final class ScrollClickListener implements View.OnClickListener {
    private final TagBarExpandLayout layout;

    ScrollClickListener(TagBarExpandLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.onScrollContentClick(v);
    }
}
