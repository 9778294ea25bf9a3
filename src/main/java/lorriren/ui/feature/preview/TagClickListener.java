package lorriren.ui.feature.preview;

import android.view.View;

/** A click on a row of the related tags: opens the row's album. */
final class TagClickListener implements View.OnClickListener {
    private final MediaRelatedTagAdapter adapter;
    private final int position;

    TagClickListener(MediaRelatedTagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onTagClick(position, v);
    }
}
