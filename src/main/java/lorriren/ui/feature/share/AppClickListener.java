package lorriren.ui.feature.share;

import android.view.View;

/** Hands a tap on an app entry of the share sheet's header to the header with the app's position. */
final class AppClickListener implements View.OnClickListener {
    private final ShareAdapter.HeaderViewHolder holder;
    private final int position;

    AppClickListener(ShareAdapter.HeaderViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.onAppClick(position, v);
    }
}
