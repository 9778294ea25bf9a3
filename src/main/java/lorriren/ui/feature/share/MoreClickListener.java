package lorriren.ui.feature.share;

import android.view.View;

/** Hands a tap on the share sheet's "more" app entry to its header row. */
final class MoreClickListener implements View.OnClickListener {
    private final ShareAdapter.HeaderViewHolder holder;

    MoreClickListener(ShareAdapter.HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onMoreClick(v);
    }
}
