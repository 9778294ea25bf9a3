package lorriren.ui.feature.preview;

import android.view.View;

import lorriren.model.data.TagItem;

/** A click on the add-name label of an unnamed person's preview row. */
final class DeleteCancelCallback implements View.OnClickListener {
    private final MediaRelatedTagAdapter.PreviewTagViewHolder holder;
    private final TagItem item;

    DeleteCancelCallback(MediaRelatedTagAdapter.PreviewTagViewHolder holder, TagItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.onLabelClick(item, v);
    }
}
