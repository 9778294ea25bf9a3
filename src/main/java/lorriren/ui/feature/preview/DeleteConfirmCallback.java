package lorriren.ui.feature.preview;

import android.view.View;

import lorriren.model.data.TagItem;

/** A click on the add-name label of an unnamed person's row. */
final class DeleteConfirmCallback implements View.OnClickListener {
    private final MediaRelatedTagAdapter.TagViewHolder holder;
    private final TagItem item;

    DeleteConfirmCallback(MediaRelatedTagAdapter.TagViewHolder holder, TagItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.onLabelClick(item, v);
    }
}
