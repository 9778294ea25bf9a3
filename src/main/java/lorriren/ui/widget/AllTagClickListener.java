/*
 * Forwards a tap on the all item to the layout's onAllClick. It passes along the tag bar listener
 * captured at construction together with the tapped view.
 */
package lorriren.ui.widget;

import android.view.View;

/** A tap on the "all" item of {@link TagBarExpandLayout}. */
final class AllTagClickListener implements View.OnClickListener {
    private final TagBarExpandLayout layout;
    private final TagBar.TagBarListener listener;

    AllTagClickListener(TagBarExpandLayout layout, TagBar.TagBarListener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        layout.onAllClick(listener, v);
    }
}
