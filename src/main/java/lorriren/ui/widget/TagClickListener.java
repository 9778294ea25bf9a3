/*
 * Forwards a tag tap to the layout's onTagClick with the listener and tag captured at
 * construction, plus the tapped view.
 */
package lorriren.ui.widget;

import android.view.View;

import lorriren.model.data.Album;

/** A tap on one tag of {@link TagBarExpandLayout}. */
final class TagClickListener implements View.OnClickListener {
    private final TagBarExpandLayout layout;
    private final TagBar.TagBarListener listener;
    /**
     * Fixed per instance, so each tag item needs its own listener.
     */
    private final Album tag;

    TagClickListener(TagBarExpandLayout layout, TagBar.TagBarListener listener, Album tag) {
        this.layout = layout;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        layout.onTagClick(listener, tag, v);
    }
}
