package lorriren.ui.feature.preview;

import android.view.View;

/** A click on a preview row of the related tags: opens the row's person. */
final class PreviewTagClickListener implements View.OnClickListener {
    private final MediaRelatedTagAdapter adapter;
    private final int position;

    PreviewTagClickListener(MediaRelatedTagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onPeopleClick(position, v);
    }
}
